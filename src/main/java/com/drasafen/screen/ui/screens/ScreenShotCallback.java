package com.drasafen.screen.ui.screens;

import ec.ApiResponse;

import retrofit2.Response;

import yc.ApiCall;
import yc.ApiCallback;

import logging.Logger;

import l2.BackgroundExecutor;

/**
 * Removes the uploaded screenshot file once the server has answered, whatever the status code.
 */
class ScreenShotCallback implements ApiCallback<ApiResponse> {
    final String filePath;

    ScreenShotCallback(ScreenActivity screenActivity, String filePath) {
        this.filePath = filePath;
    }

    @Override
    public void onResponse(ApiCall<ApiResponse> call, Response<ApiResponse> response) {
        // The file is deleted on the disk IO executor, off the callback thread.
        BackgroundExecutor.getInstance().getExecutors().diskIO().execute(new DeleteFileTask(this));
    }

    @Override
    public void onFailure(ApiCall<ApiResponse> call, Throwable t) {
        Logger.info("Error occurred while uploading screenshot.: %s", t.getLocalizedMessage());
    }
}
