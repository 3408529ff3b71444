// Stand-in for AMap's MapView, written from the app's callers. The native map engine cannot run
// here: this is a plain FrameLayout that draws the overlays AMap holds on a flat background
// (a simple equirectangular projection around the camera target), pans on drag and turns taps
// into marker clicks or map clicks.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.List;

public class MapView extends FrameLayout {
    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density = getResources().getDisplayMetrics().density;
    private final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    private float downX, downY, lastX, lastY;
    private boolean dragged;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(0xfff2efe9);
    }

    public AMap getMap() {
        return map;
    }

    /**
     * These lifecycle calls do nothing here, unlike the AMap SDK's MapView, which needs onCreate
     * before the map shows and onDestroy to free the native map.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /** Degrees of latitude/longitude per pixel at the camera's zoom. */
    private double degreesPerPixel() {
        // One linear scale for both axes, unlike the SDK's Mercator projection, so positions away
        // from the camera target land elsewhere than the SDK would draw them.
        return 360.0 / (256.0 * density * Math.pow(2, map.getCameraPosition().zoom));
    }

    private PointF toScreen(LatLng p) {
        LatLng c = map.getCameraPosition().target;
        double d = degreesPerPixel();
        return new PointF((float) (getWidth() / 2f + (p.longitude - c.longitude) / d),
                (float) (getHeight() / 2f - (p.latitude - c.latitude) / d));
    }

    private LatLng fromScreen(float x, float y) {
        LatLng c = map.getCameraPosition().target;
        double d = degreesPerPixel();
        return new LatLng(c.latitude - (y - getHeight() / 2f) * d, c.longitude + (x - getWidth() / 2f) * d);
    }

    /**
     * Only one-finger panning and taps are handled here; the SDK's map also zooms, rotates and
     * tilts by gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (map.mapTouchListener != null) map.mapTouchListener.onTouch(event);
        CameraPosition cam = map.getCameraPosition();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragged && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) dragged = true;
                if (dragged) {
                    double d = degreesPerPixel();
                    LatLng t = new LatLng(cam.target.latitude + (event.getY() - lastY) * d,
                            cam.target.longitude - (event.getX() - lastX) * d);
                    map.setCamera(new CameraPosition(t, cam.zoom, cam.tilt, cam.bearing), false);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragged) {
                    map.setCamera(cam, true);
                } else {
                    performClick();
                    tap(event.getX(), event.getY());
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void tap(float x, float y) {
        Marker hit = null;
        float best = 24 * density;
        for (Marker m : map.getMapScreenMarkers()) {
            PointF p = toScreen(m.getPosition());
            float dist = (float) Math.hypot(p.x - x, p.y - y);
            if (dist <= best) {
                best = dist;
                hit = m;
            }
        }
        if (hit != null && map.markerClickListener != null && map.markerClickListener.onMarkerClick(hit)) return;
        if (map.mapClickListener != null) map.mapClickListener.onMapClick(fromScreen(x, y));
    }

    private Path path(List<LatLng> points, boolean close) {
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            PointF p = toScreen(points.get(i));
            if (i == 0) path.moveTo(p.x, p.y);
            else path.lineTo(p.x, p.y);
        }
        if (close) path.close();
        return path;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Polygon polygon : map.getPolygons()) {
            Path path = path(polygon.getPoints(), true);
            paint.setPathEffect(null);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(polygon.getOptions().getFillColor());
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(polygon.getOptions().getStrokeWidth());
            paint.setColor(polygon.getOptions().getStrokeColor());
            canvas.drawPath(path, paint);
        }
        for (Polyline polyline : map.getPolylines()) {
            PolylineOptions o = polyline.getOptions();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(o.getWidth());
            paint.setColor(o.getColor());
            paint.setPathEffect(o.isDottedLine() ? new DashPathEffect(new float[]{o.getWidth() * 2, o.getWidth()}, 0) : null);
            canvas.drawPath(path(o.getPoints(), false), paint);
        }
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.FILL);
        // Every marker is a plain circle at its position; the SDK draws the marker's icon placed
        // by its anchor.
        for (Marker m : map.getMapScreenMarkers()) {
            PointF p = toScreen(m.getPosition());
            paint.setColor(0xff2769fc);
            canvas.drawCircle(p.x, p.y, 8 * density, paint);
        }
        LatLng me = map.getMyLocation();
        if (me != null) {
            PointF p = toScreen(me);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(p.x, p.y, 8 * density, paint);
            paint.setColor(0xff1e90ff);
            canvas.drawCircle(p.x, p.y, 6 * density, paint);
        }
    }
}
