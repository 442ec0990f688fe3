/*
 * Posted with a delay to redraw the screen through the static callSetupView bridge.
 */
package app.noon.activity;

class SetupViewRunnable implements Runnable {

  private final FreeConnectActivity activity;

  public SetupViewRunnable(FreeConnectActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    FreeConnectActivity.callSetupView(activity);
  }
}
