/*
 * Reacts to network-type changes reported to a DefaultBandwidthMeter. When the meter accepts a new
 * type, it records the type and, for most types, flushes the interval since g through k, then
 * clears the interval counters and the meter's sliding percentile so the following samples begin
 * fresh.
 */
package app.bandwidth;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.util.NetworkTypeObserver;
import com.google.android.exoplayer2.util.SlidingPercentile;
import com.google.common.collect.ImmutableListMultimap;

public final class BandwidthNetworkListener implements NetworkTypeObserver.Listener {
    public final DefaultBandwidthMeter bandwidthMeter;

    @Override
    public final void a(int networkType) {
        DefaultBandwidthMeter meter = bandwidthMeter;
        ImmutableListMultimap<String, Integer> immutableListMultimap = DefaultBandwidthMeter.n;
        // Every read and write of the meter's fields happens under the meter's lock.
        synchronized (meter) {
            int i = meter.i;
            // Acts only when the type differs from the stored one, and only while the stored type
            // is still 0 or e is set.
            if ((i == 0 || meter.e) && i != networkType) {
                meter.i = networkType;
                // For types 0, 1 and 8 only the stored type changes and the reset below is
                // skipped.
                if (networkType != 1 && networkType != 0 && networkType != 8) {
                    meter.l = meter.i(networkType);
                    long elapsedRealtime = meter.d.d();
                    // Elapsed time is measured against the old g before g is overwritten, and it
                    // is 0 when f is not positive.
                    meter.k(meter.f > 0 ? (int) (elapsedRealtime - meter.g) : 0, meter.h, meter.l);
                    meter.g = elapsedRealtime;
                    meter.h = 0L;
                    meter.k = 0L;
                    meter.j = 0L;
                    // The sample list is cleared and the three counters go back to -1, 0 and 0.
                    SlidingPercentile slidingPercentile = meter.c;
                    slidingPercentile.b.clear();
                    slidingPercentile.d = -1;
                    slidingPercentile.e = 0;
                    slidingPercentile.f = 0;
                }
            }
        }

    }
    public BandwidthNetworkListener(DefaultBandwidthMeter defaultBandwidthMeter) {
        this.bandwidthMeter = defaultBandwidthMeter;
    }
}
