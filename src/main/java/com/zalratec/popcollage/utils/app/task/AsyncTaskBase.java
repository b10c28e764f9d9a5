package com.zalratec.popcollage.utils.app.task;

import android.os.AsyncTask;

/**
 * The app's background task base: an AsyncTask.
 */
public abstract class AsyncTaskBase<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
