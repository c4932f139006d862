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

/**
 * Restart lambda that replays musicPlayer with the exact arguments of the previous composition
 * when its scope is invalidated.
 */
public final class IslandContentRenderer implements Function2 {
    public final String $title;
    public final String $subtitle;
    public final Bitmap $icon;
    public final boolean $expanded;
    public final boolean $visible;
    public final long $position;
    public final long $totalDuration;
    public final Function0 $onPrevious;
    public final Function0 $onPlayPause;
    public final Function0 $onNext;
    public final Function1 $onSeek;
    public final Function0 $onLike;
    public final float $cornerRadius;
    public final List $items;
    public final PendingIntent $pendingIntent;
    public final Function0 $onClose;
    public final boolean $widenHorizontally;
    public final boolean $timerFinished;
    public final boolean $jetpackEnabled;
    public final int $timerStart;
    public final int $timerTotal;

    public IslandContentRenderer(String str, String str2, Bitmap bitmap, boolean z, boolean z2, long j, long j2, Function0 voidAction, Function0 voidAction2, Function0 voidAction3, Function1 valueCallback, Function0 voidAction4, float f, List list, PendingIntent pendingIntent, Function0 voidAction5, boolean z3, boolean z4, boolean z5, int i, int i2) {
        this.$title = str;
        this.$subtitle = str2;
        this.$icon = bitmap;
        this.$expanded = z;
        this.$visible = z2;
        this.$position = j;
        this.$totalDuration = j2;
        this.$onPrevious = voidAction;
        this.$onPlayPause = voidAction2;
        this.$onNext = voidAction3;
        this.$onSeek = valueCallback;
        this.$onLike = voidAction4;
        this.$cornerRadius = f;
        this.$items = list;
        this.$pendingIntent = pendingIntent;
        this.$onClose = voidAction5;
        this.$widenHorizontally = z3;
        this.$timerFinished = z4;
        this.$jetpackEnabled = z5;
        this.$timerStart = i;
        this.$timerTotal = i2;
    }

    @Override // functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ((Number) obj2).intValue();
        // Setting bit 0 forces this call to recompose instead of skipping, and updateChangedFlags
        // turns the stored flags into a form that is valid for a restarted call.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$timerStart | 1);
        int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.$timerTotal);
        // The argument order must match musicPlayer's signature exactly, because many of the
        // neighbouring parameters share a type and a swap would still compile.
        MusicPlayerKt.MusicPlayer(this.$title, this.$subtitle, this.$icon, this.$expanded, this.$visible, this.$position, this.$totalDuration, this.$onPrevious, this.$onPlayPause, this.$onNext, this.$onSeek, this.$onLike, this.$cornerRadius, this.$items, this.$pendingIntent, this.$onClose, this.$widenHorizontally, this.$timerFinished, this.$jetpackEnabled, (Composer) obj, iUpdateChangedFlags, iUpdateChangedFlags2);
        return Unit.INSTANCE;
    }
}
