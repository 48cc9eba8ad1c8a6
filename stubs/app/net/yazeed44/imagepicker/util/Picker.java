package net.yazeed44.imagepicker.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;

import net.yazeed44.imagepicker.model.ImageEntry;

import java.io.File;
import java.util.ArrayList;

/**
 * Stand-in for the image picker library: instead of its own screen, a dialog lists the image
 * files (.jpg, .jpeg, .png) under the device's public Pictures, DCIM and Download folders; the
 * chosen one goes back to the listener as a one-entry list, cancelling calls onCancel.
 */
public class Picker {

    public enum PickMode {
        SINGLE_IMAGE
    }

    public interface PickListener {
        void onPickedSuccessfully(ArrayList<ImageEntry> images);

        void onCancel();
    }

    private final Context context;
    private final PickListener listener;

    private Picker(Builder builder) {
        context = builder.context;
        listener = builder.listener;
    }

    public void startActivity() {
        // Unlike the library, which opens its own picker activity, this walks the three folders
        // recursively on the calling thread before the dialog appears, so a large image collection
        // delays it.
        final ArrayList<File> files = new ArrayList<>();
        findImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), files);
        findImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), files);
        findImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), files);

        String[] names = new String[files.size()];
        for (int i = 0; i < files.size(); i++) {
            names[i] = files.get(i).getName();
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(context)
                .setTitle(files.isEmpty() ? "No images found" : "Pick an image")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ArrayList<ImageEntry> images = new ArrayList<>();
                        images.add(new ImageEntry(files.get(which).getAbsolutePath()));
                        listener.onPickedSuccessfully(images);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listener.onCancel();
                    }
                });
        dialog.show();
    }

    private static void findImages(File dir, ArrayList<File> found) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                findImages(file, found);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                found.add(file);
            }
        }
    }

    public static class Builder {

        private final Context context;
        private final PickListener listener;

        /**
         * The theme is the library's screen style; the dialog keeps the activity's own.
         */
        public Builder(Context context, PickListener listener, int themeResId) {
            this.context = context;
            this.listener = listener;
        }

        /**
         * SINGLE_IMAGE is the only mode: the dialog picks one image.
         */
        public Builder setPickMode(PickMode pickMode) {
            return this;
        }

        public Picker build() {
            return new Picker(this);
        }
    }
}
