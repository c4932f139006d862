/*
 * Runs a Crashlytics action from a menu entry. Type 0 records a test non-fatal exception and
 * requests upload; any other type only requests upload of reports already queued. Both paths show
 * a short toast.
 */
package app.ui.composables;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import android.content.Context;
import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class CrashReportAction implements Function0<Unit> {
    public final int actionType;
    public final Context context;

    public CrashReportAction(Context context, int actionType) {
        this.actionType = actionType;
        this.context = context;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        switch (this.actionType) {
            case 0:
                try {
                    // The exception is thrown and caught at once so that it carries a stack trace
                    // from this method when it is recorded.
                    throw new Exception("Тестовая нефатальная ошибка (Developer Menu)");
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    FirebaseCrashlytics.getInstance().sendUnsentReports();
                    Toast.makeText(this.context, "Отправка...", Toast.LENGTH_SHORT).show();
                    // This break keeps case 0 from falling through into the default branch and
                    // requesting the upload a second time.
                    break;
                }
            default:
                FirebaseCrashlytics.getInstance().sendUnsentReports();
                Toast.makeText(this.context, "Команда на отправку подана", Toast.LENGTH_SHORT).show();
                break;
        }
        return Unit.INSTANCE;
    }
}
