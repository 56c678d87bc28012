/*
 * Holds seven orderings in one comparator class, where a `kind` fixed at construction picks which
 * ordering compare() applies. Each shared constant wraps one kind, and compare() casts both
 * arguments to the type that kind expects, so pairing a constant with the wrong element type
 * throws ClassCastException. Kind 6 and any unlisted kind return 0, so every pair counts as equal
 * and a stable sort keeps the input order.
 */
package app.callback3;

import android.os.Parcelable;

import com.garnerix.camera.bean.MessageItem;
import com.garnerix.camera.ui.fragment.AlarmRecordListFragment;
import com.garnerix.user.bean.CityBean;
import com.garnerix.user.ui.fragment.LocationFragment;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.metadata.mp4.SlowMotionData;
import com.google.common.collect.ComparisonChain;

import java.util.Comparator;

public final class SortComparator implements Comparator {

    public static final SortComparator NATURAL_ORDER = new SortComparator(0);
    public static final SortComparator BY_WARNING_TIME = new SortComparator(1);
    public static final SortComparator BY_CITY_NAME = new SortComparator(2);
    public static final SortComparator BY_SEGMENT = new SortComparator(3);
    public static final SortComparator BY_HEIGHT = new SortComparator(4);
    public static final SortComparator BY_INT_NONE_LAST = new SortComparator(5);
    public static final SortComparator ZERO_ORDER = new SortComparator(6);

    // Selects which ordering compare() applies.
    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object left, Object right) {
        switch (kind) {
            case 0:
                // Both arguments must be Comparable of compatible types; the result is whatever
                // their own compareTo returns.
                return ((Comparable) left).compareTo(right);
            case 1:
                AlarmRecordListFragment.Companion companion = AlarmRecordListFragment.Companion;
                // Compares right against left, so later warning times sort first: left 100 and
                // right 200 gives 1, placing left after right; equal times give 0.
                return ((MessageItem) right).getWarningTime() > ((MessageItem) left).getWarningTime() ? 1 : (((MessageItem) right).getWarningTime() >= ((MessageItem) left).getWarningTime() ? 0 : -1);
            case 2:
                LocationFragment.Companion companion2 = LocationFragment.Companion;
                // Ascending by letter, with the compareTo result reduced to -1, 0 or 1; "A"
                // against "B" gives -1.
                return ((CityBean) left).getLetter().compareTo(((CityBean) right).getLetter()) <= 0 ? (((CityBean) left).getLetter().compareTo(((CityBean) right).getLetter()) >= 0 ? 0 : -1) : 1;
            case 3:
                SlowMotionData.Segment segment = (SlowMotionData.Segment) left;
                SlowMotionData.Segment segment2 = (SlowMotionData.Segment) right;
                Parcelable.Creator<SlowMotionData.Segment> creator = SlowMotionData.Segment.CREATOR;
                // Ascending by start time; equal starts fall back to end time, then to speed
                // divisor, and only all three equal gives 0.
                return ComparisonChain.start().compare(segment.startTimeMs, segment2.startTimeMs).compare(segment.endTimeMs, segment2.endTimeMs).compare(segment.speedDivisor, segment2.speedDivisor).result();
            case 4:
                // Right minus left, so a larger height sorts first.
                return ((Format) right).height - ((Format) left).height;
            case 5:
                // A value of -1 sorts ahead of every other value, two -1 values tie, and other
                // values sort ascending by subtraction, so [3, -1, 1] becomes [-1, 1, 3].
                return ((Integer) left).intValue() == -1 ? ((Integer) right).intValue() == -1 ? 0 : -1 : ((Integer) right).intValue() == -1 ? 1 : ((Integer) left).intValue() - ((Integer) right).intValue();
            default:
                return 0;
        }
    }
}
