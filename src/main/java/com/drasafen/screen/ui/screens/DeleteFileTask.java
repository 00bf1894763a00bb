/*
 * Deletes the file at the callback's filePath if it still exists; ScreenShotCallback runs it on
 * the disk I/O executor.
 */
package com.drasafen.screen.ui.screens;

import java.io.File;

class DeleteFileTask implements Runnable {
    final ScreenShotCallback callback;

    DeleteFileTask(ScreenShotCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        File file = new File(callback.filePath);
        if (file.exists()) {
            file.delete();
        }
    }
}
