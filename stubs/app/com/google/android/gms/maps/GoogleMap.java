package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Maps' map: no tiles are drawn; it keeps its markers and its camera
 * (target and zoom) and writes them on the placeholder view of its SupportMapFragment.
 */
public class GoogleMap {

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final List<MarkerOptions> markers = new ArrayList<>();
    private LatLng cameraTarget = new LatLng(0, 0);
    private float zoom = 2;
    private TextView view;

    GoogleMap(TextView view) {
        this.view = view;
        refresh();
    }

    public void addMarker(MarkerOptions options) {
        markers.add(options);
        refresh();
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            cameraTarget = update.target;
        }
        zoom = update.zoom;
        refresh();
    }

    /**
     * Moves the camera at once; the callback, if any, hears that the move is finished.
     */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        // In this stub durationMs is ignored and onFinish runs before animateCamera returns;
        // Google Maps calls it when the animation ends.
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    public List<MarkerOptions> getMarkers() {
        return markers;
    }

    public LatLng getCameraTarget() {
        return cameraTarget;
    }

    public float getZoom() {
        return zoom;
    }

    private void refresh() {
        StringBuilder text = new StringBuilder("Map at " + cameraTarget.latitude + ", "
                + cameraTarget.longitude + " (zoom " + zoom + ")");
        for (MarkerOptions marker : markers) {
            text.append("\n\u25CF ").append(marker.getTitle()).append(" (")
                    .append(marker.getPosition().latitude).append(", ")
                    .append(marker.getPosition().longitude).append(")");
        }
        view.setText(text);
    }
}
