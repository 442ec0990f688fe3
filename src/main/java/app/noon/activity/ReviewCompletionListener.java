/*
 * Completion listener for the in-app review flow launched in onCreate; it only logs that the flow
 * finished.
 */
package app.noon.activity;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class ReviewCompletionListener implements OnCompleteListener<Void> {
  @Override
  public void onComplete(@NonNull Task<Void> task) {
    Log.wtf(FreeConnectActivity.TAG+"s", " Review API completion");
  }

  public ReviewCompletionListener() {
  }
}
