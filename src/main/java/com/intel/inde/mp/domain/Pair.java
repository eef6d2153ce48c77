package com.intel.inde.mp.domain;

/**
 * Pair
 * <p>
 * Simple pair class
 */
public class Pair {
    /**
     * The fields are public and mutable; changing one while the pair is a hash key breaks lookups.
     */
    public Object a;
    public Object b;

    public Pair(Object a, Object b) {
        this.a = a;
        this.b = b;
    }

    /**
     * Checks Pair object is equal to the current Pair object.
     *
     * @param obj The Pair object
     * @return is equal.
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Pair)) {
            return false;
        }
        Pair pair = (Pair) obj;
        // A null member equals only another null; otherwise the member's own equals decides.
        if ((a == null && pair.a != null) ||
                (a != null && pair.a == null) ||
                ((a != null) && !a.equals(pair.a))) {
            return false;
        }

        if ((b == null && pair.b != null) ||
                (b != null && pair.b == null) ||
                ((b != null) && !b.equals(pair.b))) {
            return false;
        }
        return true;
    }

    /**
     * @return Hash code of Pair object.
     */
    public int hashCode() {
        // With a hashing to 2 and b to 5 the result is 2*31+5 = 67; a null member adds nothing.
        int hash = 0;
        if (a != null) {
            hash = a.hashCode();
        }
        if (b != null) {
            hash = hash * 31 + b.hashCode();
        }
        return hash;
    }

    /**
     * @return Pair object as string.
     */
    public String toString() {
        return "(" + (a == null ? "NULL" : a.toString()) + ", " +
                (b == null ? "NULL" : b.toString()) + ")";
    }
}
