/*
 * Static lookup data only: public int index constants and public int[] tables of attribute ids.
 * There are no methods, so the abstract class is never instantiated and every member is read as
 * ResourceIds.name. A caller picks a table, then reads one slot of it with an index constant. An
 * index counts from 0 and means something only for the table it was written for. All fields are
 * static, so every caller in one class loader shares a single copy. Because each index is a
 * position, inserting, removing or reordering an id inside a table shifts every later slot, and
 * the matching constants must move with it.
 */
package app.resourceids;

// Styleable attribute id arrays and the attribute indexes into them.
public abstract class ResourceIds
{
    /**
     * Index constants begin here. Each is a zero-based slot number, so it is valid only against a
     * table longer than its value. constA0 = 8 needs a table of at least 9 entries; against a
     * shorter one the array read throws ArrayIndexOutOfBoundsException instead of returning a
     * default.
     */
    public static int constA0 = 8;
    public static int constA1 = 2;
    public static int constA2 = 12;
    public static int constA3 = 15;
    public static int constA4 = 2;
    public static int constA5 = 7;
    /**
     * 51 can be used only with a table of 52 or more entries, since an array of length n accepts
     * indexes 0 to n-1. Of the tables below, idsC (127 entries) and idsA6 (67 entries) are long
     * enough, while idsLowerR0 (42 entries) and idsP4 (35 entries) are not.
     */
    public static int constA7 = 51;
    public static int constB0 = 9;
    public static int constB1 = 3;
    public static int constB2 = 15;
    public static int constB3 = 16;
    public static int constB4 = 3;
    /**
     * A value of 0 selects the first entry of a table. Many constants share 0, for example
     * constB6, constE, constE2, constF3 and constK5. Each one counts from the start of its own
     * table, so equal values do not mean the same id.
     */
    public static int constB6 = 0;
    public static int constB7 = 52;
    public static int constC0 = 10;
    public static int constC1 = 4;
    public static int constC2 = 16;
    public static int constC3 = 19;
    public static int constC4 = 4;
    public static int constC6 = 1;
    public static int constC7 = 53;
    public static int constD0 = 11;
    public static int constD1 = 5;
    public static int constD3 = 20;
    public static int constD6 = 2;
    public static int constD7 = 54;
    /**
     * The single-letter constants from constE to constP run 0 to 11 in steps of one, covering
     * twelve consecutive slots from the first. Inserting an entry near the front of the table they
     * index would require bumping every one of them after the insertion point.
     */
    public static int constE = 0;
    public static int constE0 = 12;
    public static int constE1 = 6;
    public static int constE2 = 0;
    public static int constE6 = 3;
    public static int constE7 = 55;
    public static int constF = 1;
    public static int constF0 = 13;
    public static int constF1 = 7;
    public static int constF3 = 0;
    public static int constF6 = 4;
    public static int constF7 = 56;
    public static int constG = 2;
    public static int constG0 = 14;
    public static int constG1 = 8;
    public static int constG2 = 0;
    public static int constG3 = 1;
    public static int constG6 = 5;
    /**
     * Values do not follow name order without gaps. constF7 is 56 while constG7 is 59, and no
     * constant in this file holds 57 or 58, so a slot's meaning comes from the stored value, not
     * from where the name sits in the list.
     */
    public static int constG7 = 59;
    public static int constH = 3;
    public static int constH0 = 15;
    public static int constH1 = 9;
    public static int constH2 = 1;
    public static int constH3 = 2;
    public static int constH6 = 6;
    public static int constH7 = 60;
    public static int constI = 4;
    public static int constI0 = 16;
    public static int constI1 = 10;
    public static int constI6 = 7;
    public static int constI7 = 61;
    public static int constJ = 5;
    public static int constJ0 = 17;
    public static int constJ1 = 11;
    public static int constJ3 = 1;
    public static int constJ6 = 8;
    public static int constJ7 = 62;
    public static int constK = 6;
    public static int constK0 = 18;
    public static int constK1 = 12;
    public static int constK3 = 2;
    public static int constK5 = 0;
    public static int constK6 = 9;
    public static int constK7 = 63;
    public static int constL = 7;
    public static int constL0 = 19;
    public static int constL1 = 13;
    public static int constL2 = 0;
    public static int constL3 = 3;
    public static int constL5 = 1;
    public static int constL6 = 10;
    public static int constL7 = 64;
    public static int constM = 8;
    public static int constM0 = 20;
    public static int constM1 = 14;
    public static int constM2 = 1;
    public static int constM3 = 4;
    public static int constM5 = 2;
    public static int constM6 = 11;
    public static int constM7 = 65;
    public static int constN = 9;
    public static int constN0 = 21;
    public static int constN1 = 15;
    public static int constN2 = 2;
    public static int constN3 = 6;
    public static int constN5 = 3;
    public static int constN6 = 12;
    /**
     * 66 is the largest index value in the file. A read with it needs at least 67 entries, which
     * idsA6 has exactly (indexes 0 to 66) and idsC exceeds with 127. Any table shortened below 67
     * entries would make such a read throw.
     */
    public static int constN7 = 66;
    public static int constO = 10;
    public static int constO0 = 22;
    public static int constO1 = 16;
    public static int constO3 = 7;
    public static int constO5 = 4;
    public static int constO6 = 13;
    public static int constP = 11;
    public static int constP0 = 23;
    public static int constP1 = 17;
    public static int constP3 = 8;
    public static int constP5 = 5;
    public static int constP6 = 14;
    public static int constP7 = 0;
    public static int constQ0 = 24;
    public static int constQ1 = 18;
    public static int constQ3 = 9;
    public static int constQ5 = 6;
    public static int constQ6 = 15;
    public static int constQ7 = 1;
    public static int constR0 = 25;
    public static int constR1 = 19;
    public static int constR5 = 7;
    public static int constR6 = 16;
    public static int constR7 = 2;
    public static int constS0 = 26;
    public static int constS1 = 20;
    public static int constS3 = 0;
    public static int constS5 = 8;
    public static int constS6 = 17;
    public static int constT0 = 27;
    public static int constT1 = 21;
    public static int constT3 = 1;
    public static int constT5 = 9;
    public static int constT6 = 18;
    /**
     * A second run restarts at 0. constU to constZ give 0 to 5, and constLowerA0 onward continue
     * the count 6, 7, 8 and so on up to constLowerO0 = 20, one step per letter.
     */
    public static int constU = 0;
    public static int constU0 = 28;
    public static int constU1 = 22;
    public static int constU3 = 2;
    public static int constU5 = 10;
    public static int constU6 = 19;
    public static int constV = 1;
    public static int constV0 = 29;
    public static int constV3 = 3;
    public static int constV5 = 11;
    public static int constV6 = 20;
    public static int constW = 2;
    public static int constW0 = 30;
    public static int constW1 = 0;
    public static int constW3 = 4;
    /**
     * constW1, constW4 and constW6 all sit next to each other in the list yet hold 0, 0 and 21.
     * Names that share a letter have no fixed relation between their values, so each must be
     * checked against its own table before it is changed.
     */
    public static int constW4 = 0;
    public static int constW5 = 12;
    public static int constW6 = 21;
    public static int constX = 3;
    public static int constX0 = 31;
    public static int constX1 = 1;
    public static int constX3 = 5;
    public static int constX5 = 13;
    public static int constX6 = 22;
    public static int constY = 4;
    public static int constY0 = 32;
    public static int constY3 = 6;
    public static int constY5 = 14;
    public static int constY6 = 23;
    public static int constZ = 5;
    public static int constZ0 = 33;
    public static int constZ3 = 7;
    public static int constZ5 = 15;
    public static int constZ6 = 24;
    public static int constLowerA0 = 6;
    public static int constLowerA1 = 34;
    public static int constLowerA4 = 8;
    public static int constLowerA6 = 16;
    public static int constLowerA7 = 25;
    public static int constLowerB0 = 7;
    public static int constLowerB1 = 35;
    public static int constLowerB4 = 9;
    public static int constLowerB6 = 17;
    public static int constLowerB7 = 26;
    public static int constLowerC0 = 8;
    public static int constLowerC1 = 36;
    public static int constLowerC5 = 0;
    public static int constLowerC6 = 18;
    public static int constLowerC7 = 27;
    public static int constLowerD0 = 9;
    public static int constLowerD1 = 37;
    public static int constLowerD6 = 19;
    public static int constLowerD7 = 28;
    public static int constLowerE0 = 10;
    public static int constLowerE1 = 39;
    public static int constLowerE4 = 0;
    public static int constLowerE6 = 20;
    public static int constLowerE7 = 29;
    public static int constLowerF0 = 11;
    public static int constLowerF1 = 40;
    public static int constLowerF4 = 1;
    public static int constLowerF5 = 0;
    public static int constLowerF6 = 21;
    public static int constLowerF7 = 30;
    public static int constLowerG0 = 12;
    public static int constLowerG1 = 41;
    public static int constLowerG4 = 2;
    public static int constLowerG5 = 1;
    public static int constLowerG6 = 22;
    public static int constLowerG7 = 31;
    public static int constLowerH0 = 13;
    public static int constLowerH3 = 0;
    public static int constLowerH5 = 2;
    public static int constLowerH6 = 23;
    public static int constLowerH7 = 32;
    public static int constLowerI0 = 14;
    public static int constLowerI1 = 0;
    public static int constLowerI3 = 1;
    public static int constLowerI5 = 3;
    public static int constLowerI6 = 24;
    public static int constLowerI7 = 33;
    public static int constLowerJ0 = 15;
    public static int constLowerJ1 = 1;
    public static int constLowerJ3 = 2;
    public static int constLowerJ4 = 0;
    public static int constLowerJ5 = 4;
    public static int constLowerJ6 = 25;
    public static int constLowerJ7 = 34;
    public static int constLowerK0 = 16;
    public static int constLowerK1 = 2;
    public static int constLowerK4 = 1;
    public static int constLowerK5 = 5;
    public static int constLowerK7 = 35;
    /**
     * Another run starts at 0 here. constLowerL to constLowerS give 0 to 7, and constLowerV,
     * constLowerW and constLowerX later restart at 0, 1 and 2. Short runs like these cover the
     * first few slots of small tables.
     */
    public static int constLowerL = 0;
    public static int constLowerL0 = 17;
    public static int constLowerL1 = 3;
    public static int constLowerL2 = 0;
    public static int constLowerL3 = 0;
    public static int constLowerL5 = 6;
    public static int constLowerL6 = 0;
    public static int constLowerL7 = 36;
    public static int constLowerM = 1;
    public static int constLowerM0 = 18;
    public static int constLowerM1 = 4;
    public static int constLowerM2 = 1;
    public static int constLowerM3 = 1;
    public static int constLowerM4 = 0;
    public static int constLowerM5 = 7;
    public static int constLowerM6 = 1;
    public static int constLowerM7 = 37;
    public static int constLowerN = 2;
    public static int constLowerN0 = 19;
    public static int constLowerN1 = 5;
    public static int constLowerN3 = 2;
    public static int constLowerN4 = 1;
    public static int constLowerN5 = 8;
    public static int constLowerN6 = 2;
    public static int constLowerN7 = 38;
    public static int constLowerO = 3;
    public static int constLowerO0 = 20;
    public static int constLowerO1 = 6;
    public static int constLowerO2 = 0;
    public static int constLowerO3 = 3;
    public static int constLowerO5 = 9;
    public static int constLowerO6 = 3;
    public static int constLowerO7 = 39;
    public static int constLowerP = 4;
    public static int constLowerP2 = 1;
    public static int constLowerP3 = 4;
    public static int constLowerP4 = 0;
    public static int constLowerP6 = 4;
    public static int constLowerP7 = 40;
    public static int constLowerQ = 5;
    public static int constLowerQ2 = 2;
    public static int constLowerQ3 = 5;
    public static int constLowerQ4 = 1;
    public static int constLowerQ6 = 5;
    public static int constLowerQ7 = 41;
    public static int constLowerR = 6;
    public static int constLowerR1 = 0;
    public static int constLowerR2 = 3;
    public static int constLowerR3 = 6;
    public static int constLowerR4 = 2;
    public static int constLowerR6 = 6;
    public static int constLowerR7 = 42;
    public static int constLowerS = 7;
    /**
     * The suffix-0 count restarts here at 0 and climbs to constLowerZ0 = 7, although constLowerA0
     * to constLowerO0 held 6 to 20. A shared suffix alone therefore does not tell which run a
     * constant continues.
     */
    public static int constLowerS0 = 0;
    public static int constLowerS1 = 1;
    public static int constLowerS2 = 4;
    public static int constLowerS3 = 7;
    public static int constLowerS6 = 7;
    public static int constLowerS7 = 43;
    public static int constLowerT0 = 1;
    public static int constLowerT2 = 5;
    public static int constLowerT3 = 8;
    public static int constLowerT4 = 0;
    public static int constLowerT5 = 0;
    public static int constLowerT6 = 8;
    public static int constLowerT7 = 44;
    public static int constLowerU0 = 2;
    public static int constLowerU1 = 0;
    public static int constLowerU2 = 6;
    public static int constLowerU3 = 9;
    public static int constLowerU4 = 1;
    public static int constLowerU5 = 1;
    public static int constLowerU6 = 9;
    public static int constLowerU7 = 45;
    public static int constLowerV = 0;
    public static int constLowerV0 = 3;
    public static int constLowerV1 = 1;
    public static int constLowerV2 = 7;
    public static int constLowerV3 = 10;
    public static int constLowerV4 = 2;
    public static int constLowerV5 = 2;
    public static int constLowerV6 = 10;
    public static int constLowerV7 = 46;
    public static int constLowerW = 1;
    public static int constLowerW0 = 4;
    public static int constLowerW1 = 2;
    public static int constLowerW2 = 8;
    public static int constLowerW3 = 11;
    public static int constLowerW5 = 3;
    public static int constLowerW6 = 12;
    public static int constLowerW7 = 47;
    public static int constLowerX = 2;
    public static int constLowerX0 = 5;
    public static int constLowerX2 = 9;
    public static int constLowerX3 = 12;
    public static int constLowerX5 = 4;
    public static int constLowerX6 = 14;
    public static int constLowerX7 = 48;
    public static int constLowerY0 = 6;
    public static int constLowerY1 = 0;
    public static int constLowerY2 = 10;
    public static int constLowerY3 = 13;
    public static int constLowerY4 = 0;
    public static int constLowerY5 = 5;
    public static int constLowerY7 = 49;
    public static int constLowerZ0 = 7;
    public static int constLowerZ1 = 1;
    public static int constLowerZ2 = 11;
    public static int constLowerZ3 = 14;
    public static int constLowerZ4 = 1;
    public static int constLowerZ5 = 6;
    public static int constLowerZ6 = 0;
    /**
     * The suffix-7 constants from constLowerA7 = 25 to constLowerZ7 = 50 rise by exactly one per
     * letter, and constA7 = 51 through constF7 = 56 keep the same step. Any slot added in the
     * middle of that range would shift every value after it.
     */
    public static int constLowerZ7 = 50;
    /**
     * Id tables begin here. The first table has 29 entries (rows of 8, 8, 8 and 5), so indexes 0
     * to 28 are valid. The same id can sit at different positions in different tables: 2130969061
     * is at index 12 here, at index 3 in idsLowerK, at index 1 in idsR and at index 0 in
     * idsLowerI2. An index taken from one table must never be reused on another.
     */
    public static int[] idsLowerA =
    {
        2130968704, 2130968711, 2130968712, 2130968917, 2130968918, 2130968919, 2130968920, 2130968921,
        2130968922, 2130968993, 2130969009, 2130969010, 2130969061, 2130969167, 2130969174, 2130969180,
        2130969181, 2130969185, 2130969198, 2130969220, 2130969335, 2130969460, 2130969524, 2130969531,
        2130969532, 2130969678, 2130969682, 2130969795, 2130969808
    };
    /**
     * Single-entry table, so only index 0 is valid. Its value 16842931 also leads idsLowerF2,
     * idsLowerB3 and idsP4 at index 0, so those four tables agree on their first slot and on no
     * later one.
     */
    public static int[] idsLowerB =
    {
        16842931
    };
    /**
     * Single-entry as well. 16843071 reappears inside larger tables, at index 0 of idsLowerQ0 and
     * at index 4 of idsT7, which shows how one id moves position between tables.
     */
    public static int[] idsLowerC =
    {
        16843071
    };
    /**
     * Empty table with length 0. Any read such as idsLowerD[0] throws
     * ArrayIndexOutOfBoundsException, a loop over it runs zero times, and no index constant can be
     * valid for it.
     */
    public static int[] idsLowerD =
    {

    };
    /**
     * The first two values match the first two of idsLowerA, but the tables split at index 2: here
     * 2130968841, there 2130968712. Only slots 0 and 1 mean the same thing in both.
     */
    public static int[] idsLowerE =
    {
        2130968704, 2130968711, 2130968841, 2130969167, 2130969682, 2130969808
    };
    public static int[] idsLowerF =
    {
        2130969084, 2130969204
    };
    /**
     * One value below 2130000000 comes first, then seven larger ones in ascending order. The same
     * order, smaller values first and each group ascending, holds in the other tables checked,
     * such as idsLowerR0, idsE4 and idsQ2.
     */
    public static int[] idsLowerG =
    {
        16842994, 2130968762, 2130968763, 2130969324, 2130969325, 2130969456, 2130969599, 2130969616
    };
    /**
     * Holds the same six values in the same order as idsD5. The two initializers still create two
     * separate array objects, so storing into one leaves the other unchanged.
     */
    public static int[] idsLowerH =
    {
        16843036, 16843156, 16843157, 16843158, 16843532, 16843533
    };
    /**
     * 16843161 is at index 1 here but at index 0 in idsLowerJ and idsE5. An index constant of 1 is
     * meaningful for this table and reads the second of four entries in idsLowerJ.
     */
    public static int[] idsLowerI =
    {
        16842960, 16843161
    };
    public static int[] idsLowerJ =
    {
        16843161, 16843849, 16843850, 16843851
    };
    /**
     * Eight entries. The three small values occupy indexes 0 to 2 and the five large ones occupy 3
     * to 7, so adding another small value would push every large id one slot later.
     */
    public static int[] idsLowerK =
    {
        16842964, 16843919, 16844096, 2130969061, 2130969085, 2130969314, 2130969315, 2130969667
    };
    public static int[] idsLowerT =
    {
        2130969661, 2130969662, 2130969664, 2130969665
    };
    public static int[] idsLowerU =
    {
        2130969311, 2130969312, 2130969313
    };
    public static int[] idsLowerY =
    {
        16843033, 2130969649, 2130969793, 2130969794
    };
    public static int[] idsLowerZ =
    {
        16843074, 2130969788, 2130969789, 2130969790
    };
    /**
     * Seven entries, all below 2130000000. 16842804 at index 0 is also the first entry of idsB,
     * idsLowerR0, idsLowerS4, idsO7 and idsT7.
     */
    public static int[] idsA =
    {
        16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667
    };
    public static int[] idsB =
    {
        16842804, 2130968698, 2130968699, 2130968700, 2130968701, 2130968702, 2130969041, 2130969042, 2130969043,
        2130969044, 2130969046, 2130969047, 2130969048, 2130969049, 2130969065, 2130969115, 2130969146, 2130969155,
        2130969246, 2130969317, 2130969723, 2130969772
    };
    /**
     * 127 entries, made up of fourteen rows of nine plus one, so valid indexes run 0 to 126. Every
     * index constant in the file, the largest being 66, stays below that bound for this table.
     */
    public static int[] idsC =
    {
        16842839, 16842926, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585,
        2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968593, 2130968594, 2130968595,
        2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604,
        2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968611, 2130968615, 2130968664,
        2130968665, 2130968666, 2130968667, 2130968697, 2130968737, 2130968755, 2130968756, 2130968757, 2130968758,
        2130968759, 2130968765, 2130968766, 2130968782, 2130968792, 2130968854, 2130968855, 2130968856, 2130968858,
        2130968859, 2130968860, 2130968861, 2130968878, 2130968880, 2130968891, 2130968932, 2130969006, 2130969007,
        2130969008, 2130969012, 2130969017, 2130969053, 2130969054, 2130969058, 2130969059, 2130969060, 2130969180,
        2130969196, 2130969320, 2130969321, 2130969322, 2130969323, 2130969326, 2130969327, 2130969328, 2130969329,
        2130969330, 2130969331, 2130969332, 2130969333, 2130969334, 2130969486, 2130969487, 2130969488, 2130969523,
        2130969525, 2130969537, 2130969540, 2130969541, 2130969542, 2130969559, 2130969560, 2130969562, 2130969563,
        2130969645, 2130969646, 2130969689, 2130969746, 2130969748, 2130969749, 2130969750, 2130969752, 2130969753,
        2130969754, 2130969755, 2130969761, 2130969762, 2130969810, 2130969811, 2130969813, 2130969814, 2130969844,
        2130969853, 2130969854, 2130969855, 2130969856, 2130969857, 2130969858, 2130969859, 2130969860, 2130969861,
        2130969862
    };
    public static int[] idsD =
    {
        2130968705, 2130968715, 2130968716, 2130968718, 2130968719, 2130968720, 2130969182, 2130969183, 2130969408,
        2130969467, 2130969842, 2130969843
    };
    /**
     * Nine entries: one small value at index 0, then eight large ids ascending at indexes 1 to 8.
     */
    public static int[] idsQ =
    {
        16843065, 2130969172, 2130969199, 2130969425, 2130969592, 2130969594, 2130969822, 2130969825, 2130969827
    };
    public static int[] idsR =
    {
        2130968713, 2130969061, 2130969102, 2130969103, 2130969104, 2130969105, 2130969106, 2130969175, 2130969459,
        2130969478, 2130969480, 2130969481
    };
    public static int[] idsS =
    {
        16843072, 2130969214
    };
    public static int[] idsT =
    {
        16843039, 16843040, 16843840, 2130968713, 2130968727, 2130968728, 2130968729, 2130968730, 2130968731,
        2130968733, 2130968734, 2130968735, 2130969161, 2130969365, 2130969366, 2130969367, 2130969478, 2130969480,
        2130969481, 2130969484, 2130969566, 2130969569
    };
    /**
     * Single-entry table, so only index 0 can be read.
     */
    public static int[] idsLowerP0 =
    {
        2130968668
    };
    public static int[] idsLowerQ0 =
    {
        16843071, 16843072, 2130968769, 2130968770, 2130968771, 2130968773, 2130968774, 2130968775, 2130968923,
        2130968924, 2130968926, 2130968927, 2130968929
    };
    /**
     * 42 entries: seven small values at indexes 0 to 6, then 35 large ones ascending. Worked
     * positions: 2130969549 is at 36, 2130969566 at 37, 2130969569 at 38 and 2130969773 at 41, the
     * last valid index.
     */
    public static int[] idsLowerR0 =
    {
        16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968785, 2130968786, 2130968790,
        2130968791, 2130968793, 2130968794, 2130968795, 2130968797, 2130968798, 2130968799, 2130968800, 2130968801,
        2130968802, 2130968803, 2130968808, 2130968809, 2130968810, 2130968812, 2130968834, 2130968835, 2130968836,
        2130968837, 2130968838, 2130968839, 2130968840, 2130969076, 2130969173, 2130969186, 2130969190, 2130969549,
        2130969566, 2130969569, 2130969596, 2130969763, 2130969773
    };
    /**
     * Seven large ids in ascending order. 2130969564 and 2130969618 also appear in idsE3, at
     * indexes 1 and 2 there instead of 4 and 6 here.
     */
    public static int[] idsLowerH1 =
    {
        2130968784, 2130968804, 2130968805, 2130968806, 2130969564, 2130969617, 2130969618
    };
    public static int[] idsLowerP1 =
    {
        2130969200, 2130969202, 2130969203
    };
    public static int[] idsLowerQ1 =
    {
        2130968830, 2130968833
    };
    public static int[] idsLowerT1 =
    {
        2130968831, 2130969396, 2130969565
    };
    public static int[] idsLowerX1 =
    {
        2130968845, 2130968846, 2130968847, 2130968930, 2130969087, 2130969088, 2130969089, 2130969090, 2130969091,
        2130969092, 2130969093, 2130969094, 2130969101, 2130969157, 2130969411, 2130969554, 2130969556, 2130969668,
        2130969795, 2130969797, 2130969798, 2130969805, 2130969809
    };
    public static int[] idsV1 =
    {
        2130969255, 2130969256
    };
    public static int[] idsY1 =
    {
        16843173, 16843551, 16844359, 2130968669, 2130969242
    };
    public static int[] idsZ1 =
    {
        16843015, 2130968760, 2130968767, 2130968768
    };
    /**
     * Shows how a single insertion shifts slots. 16843551 is at index 13 here, but idsD2 has the
     * two extra values 16843189 and 16843190 before it, which push it to index 15 there. Any
     * constant pointing past that spot differs by two between the tables.
     */
    public static int[] idsLowerA2 =
    {
        16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040,
        16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
        16843560, 16843701, 16843702, 16843770, 16843840, 2130968672, 2130968722, 2130968723, 2130968724, 2130968778,
        2130968912, 2130968913, 2130969040, 2130969126, 2130969127, 2130969128, 2130969129, 2130969130, 2130969131,
        2130969132, 2130969133, 2130969134, 2130969135, 2130969136, 2130969137, 2130969138, 2130969140, 2130969141,
        2130969142, 2130969143, 2130969144, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262,
        2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271,
        2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280,
        2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289,
        2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298,
        2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969450,
        2130969451, 2130969494, 2130969517, 2130969831, 2130969833, 2130969845
    };
    /**
     * The long run of ids from 2130969126 upward also appears in idsLowerA2, idsD2 and idsZ2, but
     * the entries before it differ in count, so the same id lands on a different index in each.
     */
    public static int[] idsLowerB2 =
    {
        16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16843039, 16843040, 16843071,
        16843072, 16843699, 16843700, 16843840, 2130968722, 2130968723, 2130968724, 2130968778, 2130968909,
        2130968912, 2130968913, 2130969126, 2130969127, 2130969128, 2130969129, 2130969130, 2130969131, 2130969132,
        2130969133, 2130969134, 2130969135, 2130969136, 2130969137, 2130969138, 2130969140, 2130969141, 2130969142,
        2130969143, 2130969144, 2130969249, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262,
        2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271,
        2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280,
        2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289,
        2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298,
        2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969310
    };
    public static int[] idsLowerC2 =
    {
        2130968915, 2130969521
    };
    /**
     * Carries 2130969005 among its large ids and lacks the 2130969845 that ends idsLowerA2. The
     * tail positions of the two tables therefore differ as well as the head.
     */
    public static int[] idsD2 =
    {
        16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039,
        16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555,
        16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968672,
        2130968722, 2130968723, 2130968724, 2130968778, 2130968912, 2130968913, 2130969005, 2130969040, 2130969126,
        2130969127, 2130969128, 2130969129, 2130969130, 2130969131, 2130969132, 2130969133, 2130969134, 2130969135,
        2130969136, 2130969137, 2130969138, 2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969257,
        2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266,
        2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275,
        2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284,
        2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293,
        2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969300, 2130969301, 2130969302, 2130969303,
        2130969304, 2130969305, 2130969306, 2130969307, 2130969450, 2130969451, 2130969494, 2130969517, 2130969831,
        2130969833
    };
    public static int[] idsLowerE2 =
    {
        2130969241, 2130969666
    };
    public static int[] idsLowerF2 =
    {
        16842931, 2130969252, 2130969253, 2130969254, 2130969299, 2130969308, 2130969309
    };
    public static int[] idsLowerG2 =
    {
        2130968696, 2130968987, 2130968988, 2130968989, 2130968990, 2130968991, 2130968992, 2130968994,
        2130968995
    };
    public static int[] idsLowerH2 =
    {
        2130968691, 2130968692, 2130968721, 2130968853, 2130969045, 2130969160, 2130969644, 2130969776
    };
    public static int[] idsLowerI2 =
    {
        2130969061
    };
    public static int[] idsLowerJ2 =
    {
        2130968844, 2130969061, 2130969095, 2130969173, 2130969596, 2130969600
    };
    public static int[] idsLowerK2 =
    {
        2130968725, 2130968726
    };
    public static int[] idsLowerN2 =
    {
        16842766, 2130968713, 2130968714, 2130968736, 2130969061, 2130969076, 2130969107, 2130969108, 2130969173,
        2130969184, 2130969410, 2130969530, 2130969549, 2130969566, 2130969569, 2130969596, 2130969839
    };
    /**
     * Its single value 2130968725 is also the first of the two entries in idsLowerK2. Index 0
     * reads the same id from both tables, while index 1 exists only in idsLowerK2.
     */
    public static int[] idsD2Single =
    {
        2130968725
    };
    public static int[] idsF2 =
    {
        2130969231, 2130969318
    };
    public static int[] idsI2 =
    {
        2130969147, 2130969148, 2130969149, 2130969150, 2130969151, 2130969152, 2130969153
    };
    public static int[] idsJ2 =
    {
        16844082, 16844083, 16844095, 16844143, 16844144, 2130969145, 2130969154, 2130969155, 2130969156, 2130969838
    };
    public static int[] idsK2 =
    {
        16843017, 16843264, 2130969158
    };
    /**
     * Three entries. 16842961 is at index 2 here.
     */
    public static int[] idsO2 =
    {
        16842755, 16842960, 16842961
    };
    /**
     * The same values as idsO2 minus the middle one, so 16842961 is at index 1 here against index
     * 2 there. An index written for one of these tables reads a different id, or throws, on the
     * other.
     */
    public static int[] idsP2 =
    {
        16842755, 16842961
    };
    /**
     * Twelve entries, all below 2130000000 and ascending: eight values from 16843165 to 16843275,
     * then 16844048 to 16844051 at indexes 8 to 11.
     */
    public static int[] idsQ2 =
    {
        16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049,
        16844050, 16844051
    };
    public static int[] idsR2 =
    {
        16843173, 16844052
    };
    public static int[] idsS2 =
    {
        2130968671, 2130968754, 2130968931, 2130968984, 2130969476, 2130969550, 2130969551, 2130969552, 2130969847
    };
    public static int[] idsT2 =
    {
        2130969365, 2130969366, 2130969367, 2130969478, 2130969480, 2130969481, 2130969484
    };
    /**
     * Eighteen entries. The eleven values of idsU7 appear here in the same order but start one
     * slot later, because 16843551 takes index 0. So 16843552 is at index 1 here and at index 0
     * there.
     */
    public static int[] idsU2 =
    {
        16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
        16843770, 16843840, 2130968986, 2130969159, 2130969450, 2130969452, 2130969831, 2130969833
    };
    /**
     * Twenty entries, the same length as idsX2, with the first sixteen identical. From index 16
     * they differ: this table holds 2130969849 to 2130969852 at 16 to 19, while idsX2 holds
     * 2130969848 to 2130969851.
     */
    public static int[] idsV2 =
    {
        16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840,
        2130968986, 2130969159, 2130969450, 2130969452, 2130969831, 2130969833, 2130969849, 2130969850, 2130969851,
        2130969852
    };
    public static int[] idsW2 =
    {
        2130968986, 2130969040, 2130969159, 2130969239, 2130969452, 2130969494, 2130969496, 2130969497, 2130969498,
        2130969499, 2130969619, 2130969831
    };
    /**
     * Index 16 gives 2130969848 here and 2130969849 in idsV2. Equal length with a matching head
     * does not make indexes interchangeable past that point.
     */
    public static int[] idsX2 =
    {
        16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968986,
        2130969159, 2130969450, 2130969452, 2130969831, 2130969833, 2130969848, 2130969849, 2130969850, 2130969851
    };
    public static int[] idsY2 =
    {
        2130969159, 2130969452, 2130969453, 2130969454, 2130969469, 2130969471, 2130969472, 2130969835, 2130969836,
        2130969837
    };
    /**
     * Starts with the same first value as idsLowerA2 and idsD2 but leaves out several of their
     * small values, so its large ids begin much earlier, at index 9.
     */
    public static int[] idsZ2 =
    {
        16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130968722, 2130968723,
        2130968724, 2130968778, 2130968912, 2130968913, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261,
        2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270,
        2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279,
        2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969289,
        2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298,
        2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969409,
        2130969413, 2130969424, 2130969428
    };
    public static int[] idsLowerA3 =
    {
        16842927, 16842948, 16843046, 16843047, 16843048, 2130969010, 2130969015, 2130969420, 2130969595
    };
    public static int[] idsLowerB3 =
    {
        16842931, 16842996, 16842997, 16843137
    };
    public static int[] idsLowerC3 =
    {
        2130969197, 2130969201
    };
    public static int[] idsLowerD3 =
    {
        16843436, 16843437
    };
    public static int[] idsLowerE3 =
    {
        2130968706, 2130968707, 2130968708, 2130968709
    };
    public static int[] idsLowerF3 =
    {
        2130969368, 2130969369, 2130969370, 2130969371, 2130969372, 2130969373
    };
    public static int[] idsLowerG3 =
    {
        16843296, 2130969614, 2130969615
    };
    /**
     * 21 entries: six small values at indexes 0 to 5, then fifteen large ones ascending from
     * 2130968713.
     */
    public static int[] idsLowerK3 =
    {
        16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968713, 2130968714, 2130968940, 2130969061,
        2130969185, 2130969187, 2130969188, 2130969189, 2130969191, 2130969192, 2130969549, 2130969566, 2130969569,
        2130969670, 2130969671
    };
    public static int[] idsE3 =
    {
        2130968783, 2130969564, 2130969618
    };
    /**
     * Holds the largest literal in the file, 2130969865, which is still below Integer.MAX_VALUE
     * (2147483647), so every entry fits a 32-bit int. A value above that limit would not compile
     * as an int literal.
     */
    public static int[] idsI3 =
    {
        16843277, 2130968996, 2130968997, 2130968998, 2130968999, 2130969465, 2130969538, 2130969863, 2130969864,
        2130969865
    };
    /**
     * Its first four values 16843191 to 16843194 are also at indexes 1 to 4 of idsLowerK3, one
     * slot later than here.
     */
    public static int[] idsR3 =
    {
        16843191, 16843192, 16843193, 16843194, 2130969212, 2130969224, 2130969225, 2130969232, 2130969233, 2130969237
    };
    public static int[] idsLowerC4 =
    {
        16843237, 2130968772, 2130968785, 2130968787, 2130968788, 2130968789, 2130968790, 2130969549, 2130969566,
        2130969569, 2130969663, 2130969670, 2130969671
    };
    public static int[] idsD4 =
    {
        2130968767, 2130968777, 2130969840
    };
    public static int[] idsLowerH4 =
    {
        2130969011, 2130969013, 2130969014, 2130969016, 2130969247
    };
    public static int[] idsI4 =
    {
        2130968767, 2130969840
    };
    public static int[] idsLowerL4 =
    {
        2130969566, 2130969569
    };
    public static int[] idsLowerO4 =
    {
        16843958, 16844159, 2130969317
    };
    public static int[] idsLowerS4 =
    {
        16842804, 16844159, 2130969317
    };
    public static int[] idsLowerW4 =
    {
        2130968832, 2130969240
    };
    public static int[] idsLowerX4 =
    {
        2130969336, 2130969338, 2130969459, 2130969679, 2130969796
    };
    /**
     * Six entries. 16843156 is at index 2 here but at index 4 in idsE4, which inserts 16842754 and
     * 16843014 around the shared values. The tables also split at the sixth value: 16843232 here
     * against 16843233 there.
     */
    public static int[] idsD4Single =
    {
        16842766, 16842960, 16843156, 16843230, 16843231, 16843232
    };
    /**
     * 23 entries: thirteen small values at indexes 0 to 12, then ten large ones ascending from
     * 2130968592.
     */
    public static int[] idsE4 =
    {
        16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236,
        16843237, 16843375, 2130968592, 2130968612, 2130968614, 2130968670, 2130968916, 2130969191, 2130969192,
        2130969468, 2130969593, 2130969816
    };
    public static int[] idsF4 =
    {
        16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969529, 2130969672
    };
    public static int[] idsG4 =
    {
        2130969429, 2130969430, 2130969431, 2130969432, 2130969433, 2130969434
    };
    public static int[] idsH4 =
    {
        2130968672, 2130969040, 2130969449, 2130969451, 2130969494, 2130969831
    };
    public static int[] idsI4Single =
    {
        2130969470, 2130969473
    };
    public static int[] idsJ4 =
    {
        2130968675, 2130968985, 2130969249, 2130969435, 2130969450, 2130969597
    };
    public static int[] idsK4 =
    {
        2130969000, 2130969250
    };
    public static int[] idsL4 =
    {
        2130969720, 2130969721, 2130969722
    };
    public static int[] idsM4 =
    {
        16843093, 16843097, 16843173, 2130969364, 2130969566
    };
    public static int[] idsN4 =
    {
        2130968713, 2130969061, 2130969210, 2130969211, 2130969216, 2130969217, 2130969221, 2130969222,
        2130969223, 2130969235, 2130969236, 2130969237, 2130969245, 2130969421
    };
    public static int[] idsO4 =
    {
        2130969166, 2130969219, 2130969422, 2130969478, 2130969484
    };
    /**
     * 35 entries in rows of nine, nine, nine and eight, so valid indexes are 0 to 34. A constant
     * of 35 or more read against it would throw.
     */
    public static int[] idsP4 =
    {
        16842931, 16842964, 16842973, 16843039, 2130968739, 2130969013, 2130969014, 2130969051, 2130969061,
        2130969166, 2130969211, 2130969213, 2130969215, 2130969216, 2130969217, 2130969218, 2130969223, 2130969224,
        2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969234, 2130969237, 2130969238,
        2130969421, 2130969566, 2130969569, 2130969673, 2130969674, 2130969675, 2130969676, 2130969817
    };
    public static int[] idsQ4 =
    {
        2130968829, 2130969719
    };
    public static int[] idsR4 =
    {
        2130969037, 2130969038, 2130969039, 2130969316, 2130969405, 2130969412, 2130969455, 2130969463,
        2130969474, 2130969818, 2130969819, 2130969820
    };
    public static int[] idsS4 =
    {
        16843126, 16843465, 2130969475
    };
    /**
     * Single-entry table; only index 0 is valid.
     */
    public static int[] idsT4 =
    {
        2130969660
    };
    public static int[] idsU4 =
    {
        16842972, 16843551, 2130969288, 2130969450, 2130969845
    };
    /**
     * Its single value 2130969396 is at index 1 of idsLowerT1, so the same id needs index 0 here
     * and index 1 there.
     */
    public static int[] idsV4 =
    {
        2130969396
    };
    public static int[] idsX4 =
    {
        2130969426, 2130969841
    };
    public static int[] idsY4 =
    {
        2130969477, 2130969483
    };
    public static int[] idsZ4 =
    {
        16842948, 16842987, 16842993, 2130969109, 2130969110, 2130969111, 2130969112, 2130969113, 2130969251,
        2130969548, 2130969643, 2130969650
    };
    /**
     * Single-entry table; only index 0 is valid.
     */
    public static int[] idsLowerA5 =
    {
        2130969205
    };
    public static int[] idsLowerB5 =
    {
        2130968732
    };
    public static int[] idsLowerD5 =
    {
        16842970, 16843039, 16843296, 16843364, 2130968834, 2130968908, 2130969001, 2130969163, 2130969193,
        2130969248, 2130969533, 2130969534, 2130969557, 2130969558, 2130969677, 2130969686, 2130969846
    };
    public static int[] idsLowerE5 =
    {
        2130968935, 2130968936, 2130968937, 2130968938, 2130968939, 2130968941, 2130968942, 2130968943,
        2130968944, 2130968945
    };
    public static int[] idsLowerP5 =
    {
        2130968923, 2130968924, 2130968925, 2130968926, 2130968927, 2130968928, 2130968929, 2130969566,
        2130969569, 2130969670, 2130969671
    };
    public static int[] idsLowerQ5 =
    {
        16842766, 16842788, 16843078, 16843486, 16843487, 2130969164, 2130969165, 2130969243, 2130969244,
        2130969777, 2130969778, 2130969779, 2130969780, 2130969781, 2130969785, 2130969786, 2130969787,
        2130969791, 2130969822, 2130969823, 2130969824, 2130969826
    };
    public static int[] idsLowerR5 =
    {
        2130969640, 2130969641, 2130969642
    };
    public static int[] idsLowerS5 =
    {
        16843039, 2130968613, 2130968673, 2130968710, 2130968713, 2130968714, 2130969061, 2130969406
    };
    public static int[] idsB5 =
    {
        16842930, 16843126, 16843131, 16843362, 2130969524
    };
    public static int[] idsC5 =
    {
        16842960, 2130968914
    };
    /**
     * Same contents as idsLowerH; see that table for how the two relate.
     */
    public static int[] idsD5 =
    {
        16843036, 16843156, 16843157, 16843158, 16843532, 16843533
    };
    /**
     * One entry, 16843161. It is the last value of idsLowerI and the first of idsLowerJ.
     */
    public static int[] idsE5 =
    {
        16843161
    };
    public static int[] idsF5 =
    {
        2130969002
    };
    public static int[] idsG5 =
    {
        16843044, 16843045, 16843074, 2130969598, 2130969647, 2130969687, 2130969688, 2130969690, 2130969782,
        2130969783, 2130969784, 2130969821, 2130969828, 2130969829
    };
    public static int[] idsH5 =
    {
        2130969840
    };
    public static int[] idsI5 =
    {
        16842754, 16842994, 16843087
    };
    /**
     * 26 entries but not one unbroken run of ids. 2130969691 to 2130969712 fill indexes 0 to 21,
     * so index equals id minus 2130969691 only that far. Index 22 holds 2130969714 and index 23
     * holds 2130969716, where that formula would give 23 and 25, so positions must be read from
     * the list itself.
     */
    public static int[] idsJ5 =
    {
        2130969691, 2130969692, 2130969693, 2130969694, 2130969695, 2130969696, 2130969697, 2130969698,
        2130969699, 2130969700, 2130969701, 2130969702, 2130969703, 2130969704, 2130969705, 2130969706,
        2130969707, 2130969708, 2130969709, 2130969710, 2130969711, 2130969712, 2130969714, 2130969716,
        2130969717, 2130969718
    };
    /**
     * Sixteen entries ending with 2130969146, 2130969155, 2130969723 and 2130969772 at indexes 12
     * to 15. idsB holds the same four ids at 16, 17, 20 and 21.
     */
    public static int[] idsLowerK6 =
    {
        16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108,
        16843692, 16844165, 2130969146, 2130969155, 2130969723, 2130969772
    };
    public static int[] idsLowerY6 =
    {
        2130969767
    };
    /**
     * 67 entries: a first row of ten, six rows of nine and a last row of three, so indexes run 0
     * to 66. 2130969566 and 2130969569 sit at 58 and 59.
     */
    public static int[] idsA6 =
    {
        16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968743, 2130968744, 2130968745,
        2130968746, 2130968747, 2130968748, 2130968749, 2130968750, 2130968751, 2130968752, 2130968753, 2130968946,
        2130968947, 2130968948, 2130968949, 2130968950, 2130968951, 2130969068, 2130969069, 2130969070, 2130969071,
        2130969072, 2130969073, 2130969077, 2130969078, 2130969079, 2130969080, 2130969081, 2130969082, 2130969083,
        2130969086, 2130969168, 2130969169, 2130969170, 2130969171, 2130969176, 2130969177, 2130969178, 2130969179,
        2130969489, 2130969490, 2130969491, 2130969492, 2130969493, 2130969518, 2130969519, 2130969520, 2130969526,
        2130969527, 2130969528, 2130969566, 2130969569, 2130969655, 2130969656, 2130969657, 2130969658, 2130969659,
        2130969683, 2130969684, 2130969685
    };
    /**
     * Three entries, with 16842804 at index 0 followed by two large ids.
     */
    public static int[] idsO7 =
    {
        16842804, 2130969074, 2130969075
    };
    public static int[] idsS7 =
    {
        16842927, 16843072, 2130968761, 2130968842, 2130968843, 2130968917, 2130968918, 2130968919, 2130968920,
        2130968921, 2130968922, 2130969335, 2130969337, 2130969407, 2130969421, 2130969457, 2130969458,
        2130969524, 2130969678, 2130969680, 2130969681, 2130969795, 2130969799, 2130969800, 2130969801,
        2130969802, 2130969803, 2130969804, 2130969806, 2130969807
    };
    public static int[] idsT7 =
    {
        16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968713
    };
    /**
     * Eleven entries, all below 2130000000, matching indexes 1 to 11 of idsU2.
     */
    public static int[] idsU7 =
    {
        16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
        16843840
    };
    public static int[] idsV7 =
    {
        16842960, 2130968703, 2130968910, 2130968911, 2130969056, 2130969250, 2130969447, 2130969494, 2130969651,
        2130969830, 2130969832
    };
    public static int[] idsW7 =
    {
        2130968914, 2130969544, 2130969545, 2130969546, 2130969547
    };
    public static int[] idsX7 =
    {
        16842752, 16842970, 2130969479, 2130969482, 2130969774
    };
    public static int[] idsY7 =
    {
        16842964, 2130968713, 2130968714
    };
    /**
     * Single-entry table holding 16842948, which is also the first value of idsLowerA2,
     * idsLowerB2, idsD2, idsZ2 and idsZ4.
     */
    public static int[] idsZ7 =
    {
        16842948
    };
    /**
     * Three entries. 16842994 is at index 1 here, at index 0 in idsLowerG and at index 1 in idsI5.
     * Matching index values here are a coincidence of layout, not a rule.
     */
    public static int[] idsLowerA8 =
    {
        16842960, 16842994, 16842995
    };
}
