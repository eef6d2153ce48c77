/*
 * Supplies a fresh MaxSegmentCollection builder by constructing the AppLovin implementation's
 * builder class.
 */
package app.ads2;

import com.applovin.impl.mediation.MaxSegmentCollectionImpl;
import com.applovin.mediation.MaxSegmentCollection;

public abstract class SegmentCollectionFactory
{
    public static MaxSegmentCollection.Builder createBuilder()
    {
        return new MaxSegmentCollectionImpl.BuilderImpl();
    }
}
