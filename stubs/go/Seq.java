// Stand-in for the gomobile runtime (go.Seq) bundled with the V2Ray core: the native core is not served.
package go;

import android.content.Context;

public abstract class Seq {
    private static Context context;

    public static void setContext(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }
}
