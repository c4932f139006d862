/*
 * Holds every argument of one MusicPlayer call and replays that call when invoked with a composer,
 * so the same player content can be drawn again with identical values. The change masks captured
 * at construction, not the value passed to invoke, decide the flags MusicPlayer receives.
 */
package app.ui.composables;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import android.app.PendingIntent;
import android.graphics.Bitmap;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

public final class IslandContentRenderer implements Function2 {
    public final String title;
    public final String artist;
    public final Bitmap artwork;
    public final boolean shouldUseAmbientMode;
    public final boolean isPlaying;
    public final long durationMs;
    public final long positionMs;
    public final Function0 onPrevious;
    public final Function0 onPlayPause;
    public final Function0 onNext;
    public final Function1 onSeek;
    public final Function0 onArtClick;
    public final float ambientFrom;
    public final List currentActions;
    public final PendingIntent contentIntent;
    public final Function0 onLike;
    public final boolean isLiked;
    public final boolean ambientPollingEnabled;
    public final boolean ambientModeEnabled;
    /**
     * These are change masks for MusicPlayer's parameters; its nineteen values are spread across
     * these two ints.
     */
    public final int changed;
    public final int changed1;

    public IslandContentRenderer(String title, String artist, Bitmap artwork, boolean shouldUseAmbientMode, boolean isPlaying, long durationMs, long positionMs, Function0 onPrevious, Function0 onPlayPause, Function0 onNext, Function1 onSeek, Function0 onArtClick, float ambientFrom, List currentActions, PendingIntent contentIntent, Function0 onLike, boolean isLiked, boolean ambientPollingEnabled, boolean ambientModeEnabled, int changed, int changed1) {
        this.title = title;
        this.artist = artist;
        this.artwork = artwork;
        this.shouldUseAmbientMode = shouldUseAmbientMode;
        this.isPlaying = isPlaying;
        this.durationMs = durationMs;
        this.positionMs = positionMs;
        this.onPrevious = onPrevious;
        this.onPlayPause = onPlayPause;
        this.onNext = onNext;
        this.onSeek = onSeek;
        this.onArtClick = onArtClick;
        this.ambientFrom = ambientFrom;
        this.currentActions = currentActions;
        this.contentIntent = contentIntent;
        this.onLike = onLike;
        this.isLiked = isLiked;
        this.ambientPollingEnabled = ambientPollingEnabled;
        this.ambientModeEnabled = ambientModeEnabled;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override // Function2.invoke
    public final Object invoke(Object composerArg, Object changedArg) {
        ((Number) changedArg).intValue();
        // Setting the lowest bit marks the call as forced, so MusicPlayer recomposes instead of
        // skipping. updateChangedFlags then rewrites the stored bits before they are passed on.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        // The second mask gets no forced bit; only the first mask carries it.
        int changedFlags1 = RecomposeScopeImplKt.updateChangedFlags(this.changed1);
        // The composer argument must be a Composer. The stored values go in field order, so the
        // constructor, the fields and this call must stay in the same order.
        MusicPlayerKt.MusicPlayer(this.title, this.artist, this.artwork, this.shouldUseAmbientMode, this.isPlaying, this.durationMs, this.positionMs, this.onPrevious, this.onPlayPause, this.onNext, this.onSeek, this.onArtClick, this.ambientFrom, this.currentActions, this.contentIntent, this.onLike, this.isLiked, this.ambientPollingEnabled, this.ambientModeEnabled, (Composer) composerArg, changedFlags, changedFlags1);
        return Unit.INSTANCE;
    }
}
