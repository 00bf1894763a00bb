/*
 * Handles the screenshot upload result: any HTTP response, success or error status, queues
 * deletion of the local file on the disk I/O executor, while a network failure only logs and keeps
 * it.
 */
package com.drasafen.screen.ui.screens;

import okhttp3.ResponseBody;

import retrofit2.Response;

import retrofit2.Call;
import retrofit2.Callback;

import logging.Logger;

import l2.BackgroundExecutor;

class ScreenShotCallback implements Callback<ResponseBody> {
    final String filePath;

    ScreenShotCallback(ScreenActivity screenActivity, String filePath) {
        this.filePath = filePath;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // Retrofit calls onResponse for error statuses too, so the file is removed whatever the
        // server replied.
        BackgroundExecutor.getInstance().getExecutors().diskIO().execute(new DeleteFileTask(this));
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        Logger.info("Error occurred while uploading screenshot.: %s", t.getLocalizedMessage());
    }
}
