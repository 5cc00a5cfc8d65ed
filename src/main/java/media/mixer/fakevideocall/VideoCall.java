/*
 * Plays the fake caller's video full screen in a loop from Ringing.videopath and shows the front
 * camera preview on a SurfaceView that the user can drag with MultiTouchListener. The camera
 * follows the surface's life: it is opened and previewed in surfaceCreated and released in
 * surfaceDestroyed. Tapping the cut-call image goes back to MainActivity and finishes this screen.
 */
package media.mixer.fakevideocall;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import java.io.IOException;

import media.mixer.fakevideocall.touchlistener.MultiTouchListener;

public class VideoCall extends AppCompatActivity implements SurfaceHolder.Callback {
    ImageView cutCallView;
    VideoView videoView;
    SurfaceView surfaceView;
    SurfaceHolder surfaceHolder;
    /**
     * Open only between surfaceCreated and surfaceDestroyed, null otherwise.
     */
    Camera camera;
    boolean previewStarted = false;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // API level 26 and above uses activity_video_call and older versions use videocall2; both
        // layouts must contain the cutcall, surfaceview and videoView ids looked up below.
        if(Build.VERSION.SDK_INT>=26)
        {
            setContentView(R.layout.activity_video_call);
        }
        else
            {
                setContentView(R.layout.videocall2);
            }

        cutCallView=findViewById(R.id.cutcall);
        cutCallView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(VideoCall.this,MainActivity.class);
                startActivity(intent);
                MyUtils.exit=false;

                finish();
            }
        });

        getWindow().setFormat(PixelFormat.UNKNOWN);
        surfaceView = findViewById(R.id.surfaceview);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceView.setOnTouchListener(new MultiTouchListener());


        Uri myurl = Uri.parse(Ringing.videopath);
        videoView = findViewById(R.id.videoView);
        videoView.setVideoURI(myurl);
        videoView.requestFocus();
        // Playback starts at once and again when prepared, where looping is turned on so the video
        // restarts each time it ends.
        videoView.start();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
                videoView.start();
            }
        });




    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        // Camera.open throws if no front camera exists or it is in use; the call then goes on
        // without a preview.
        try {
            camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return;
        }
        // Turns the preview by 90 degrees for a portrait screen.
        camera.setDisplayOrientation(90);
        if (camera != null) {
            try {
                // The preview draws into this activity's surface holder, so it follows the
                // SurfaceView's position and size as it is dragged.
                camera.setPreviewDisplay(surfaceHolder);

                camera.startPreview();
                previewStarted = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Released so other apps can use the camera; surfaceCreated opens it again on return.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
            previewStarted = false;
        }
    }




}
