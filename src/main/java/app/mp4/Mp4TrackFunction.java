/*
 * Acts as a Guava Function that hands back its input Track while keeping a reference to a
 * fragmented MP4 extractor.
 */
package app.mp4;

import com.google.android.exoplayer2.extractor.mp4.FragmentedMp4Extractor;
import com.google.android.exoplayer2.extractor.mp4.Track;
import com.google.common.base.Function;

import java.util.Objects;

public final class Mp4TrackFunction implements Function {
  public final FragmentedMp4Extractor extractor;

  public Mp4TrackFunction(FragmentedMp4Extractor fragmentedMp4Extractor) {
    this.extractor = fragmentedMp4Extractor;
  }

  @Override
  public final Object apply(Object obj) {
    FragmentedMp4Extractor fragmentedMp4Extractor = this.extractor;
    Track track = (Track) obj;
    // Throws NullPointerException if the extractor field is null; otherwise the track is returned
    // as it came in.
    Objects.requireNonNull(fragmentedMp4Extractor);
    return track;
  }

}
