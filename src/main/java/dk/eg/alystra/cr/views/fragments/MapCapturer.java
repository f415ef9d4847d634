package dk.eg.alystra.cr.views.fragments;

import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A class that handles the capturing of snapshots of single location.
 * It instantiates a single object that is reused with new camera settings and captures the result.
 * Allows queueing up of request to support multiple consecutive requests in the same wave.
 */
public class MapCapturer {

    private GoogleMap googleMap;
    private Marker marker;
    private View root;
    // Atomic since it is read/written from different threads
    private AtomicBoolean busy = new AtomicBoolean(false);
    // Changes whenever the queue is cleared, so results of earlier captures are dropped
    private final AtomicInteger generation = new AtomicInteger(0);

    /**
     * A queue of requests.
     * Access to the queue is synchronised because we access it from different threads.
     */
    private final List<Pair<LatLng, ImageView>> queue = new ArrayList<>();

    /**
     * The callback for the animation that takes the snapshot and offloads the work to the next one in the queue
     * until all are done or there are no more requests in the queue.
     */
    private final GoogleMap.SnapshotReadyCallback callback = snapshot -> {
        // The request in flight is always at index 0. It stays there until its bitmap is set, so
        // the snapshot goes to the ImageView that asked for it.
        if (queue.size() > 0) {
            queue.get(0).second.setImageBitmap(snapshot);
            synchronized (queue) {
                queue.remove(0);
                if (queue.size() == 0) {
                    busy.set(false);
                } else {
                    // The next capture starts while the lock is held. busy stays true, so
                    // requestCapturing only enqueues and does not start a second chain.
                    capture();
                }
            }
        } else {
            // The queue was cleared while the snapshot was being taken
            busy.set(false);
        }
    };

    public MapCapturer(GoogleMap googleMap, View root) {
        this.googleMap = googleMap;
        this.root = root;
    }

    public void requestCapturing(LatLng latLng, ImageView imageView) {
        synchronized (queue) {
            queue.add(new Pair<>(latLng, imageView));
            // Only a request arriving while idle starts capturing. Later ones wait for the
            // snapshot callback to take them in order.
            if (!busy.get()) {
                capture();
            }
        }
    }

    /**
     * Requires a non-empty queue and captures its head. With a null map nothing happens and busy
     * stays false, so setGoogleMap can start the queue later.
     */
    private void capture() {
        if (googleMap != null) {
            busy.set(true);

            final int gen = generation.get();
            final LatLng pos = queue.get(0).first;

            // If the marker exists, remove it from the map and re-add it in new position
            if (marker != null) {
                marker.remove();
            }

            // Add the new position
            marker = googleMap.addMarker(new MarkerOptions().position(pos));

            // Animate camera to position
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(pos, 10), 1000, new GoogleMap.CancelableCallback() {
                @Override
                public void onFinish() {
                    // Only a finished camera animation leads to a snapshot. The snapshot is
                    // delayed 500 ms after the 1000 ms animation, and the queue only advances from
                    // its callback.
                    root.postDelayed(() -> googleMap.snapshot(snapshot -> {
                        if (gen == generation.get()) {
                            callback.onSnapshotReady(snapshot);
                        }
                    }), 500);
                }

                // When the animation is cancelled, the current request is captured again.
                @Override
                public void onCancel() {
                    root.post(() -> {
                        synchronized (queue) {
                            if (gen != generation.get()) {
                                return;
                            }
                            if (queue.isEmpty()) {
                                busy.set(false);
                            } else {
                                capture();
                            }
                        }
                    });
                }
            });
        }
    }

    public void setGoogleMap(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // Requests queued while no map was set are started as soon as one arrives.
        if (!queue.isEmpty() && !busy.get()) {
            capture();
        }
    }

    /**
     * Gets rid of any enqueued requests for snapshots.
     * It doesn't clear the setup of the map though.
     */
    public void clearQueue() {
        synchronized (queue) {
            queue.clear();
            generation.incrementAndGet();
            busy.set(false);
        }
    }


}
