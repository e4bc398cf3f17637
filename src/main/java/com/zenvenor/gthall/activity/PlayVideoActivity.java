/*
 * Plays one video whose title and file URL come from a serialized bean in the Intent, using a
 * standard media control bar. A loading dialog is shown from initPlay until the player is prepared
 * or reports an error. The playback position is saved in onPause and restored in onResume.
 */
package com.zenvenor.gthall.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;

import com.zenvenor.gthall.R;
import com.zenvenor.gthall.bean.DangFengLianZhengEveryBean;
import com.zenvenor.gthall.util.ToastUtils;
import com.zenvenor.gthall.views.CustomVideoView;
import com.zenvenor.gthall.views.LoadingCustom;

import org.xutils.view.annotation.Event;

/**
 * 功能描述:视频播放
 */
public class PlayVideoActivity extends BaseActivity {
    private CustomVideoView videoView;
    private ImageView backIv;
    /**
     * Playback position in milliseconds taken at the last pause while playing; 0 means there is
     * nothing to restore.
     */
    private int current = 0;
    private String TAG = "PlayVideoActivity";
    private DangFengLianZhengEveryBean bean;
    private TextView titleTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        // The "bean" extra is read straight away for the title and fileurl, so it must be present.
        bean = (DangFengLianZhengEveryBean) getIntent().getSerializableExtra("bean");
        titleTv = (TextView) findViewById(R.id.title_tv);
        backIv = (ImageView) findViewById(R.id.video_back);
        videoView = (CustomVideoView) findViewById(R.id.video_view);
        titleTv.setText(bean.getTitle());
        initPlay(bean.getFileurl());
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitActivity();
            }
        });

    }

    private void initPlay(String videoUrl) {
        // Stays up until onPrepared or onError dismisses it.
        LoadingCustom.showprogress(this, "加载中", true);
        //设置控制栏
        videoView.setMediaController(new MediaController(this));
        //设置播放完成的监听器
        videoView.setOnCompletionListener(new MyPlayerOnCompletionListener());
        videoView.setVideoURI(Uri.parse(videoUrl));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {

                LoadingCustom.dismissprogress();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                LoadingCustom.dismissprogress();
                // Returning false leaves VideoView to report the error to the user itself.
                return false;
            }
        });
        // VideoView keeps this start request until the stream is prepared, so it can be called
        // right after setVideoURI.
        videoView.start();
    }

    @Event(type = View.OnClickListener.class, value = {R.id.video_back, R.id.video_view})
    public void onBtnClick(View view) {
        switch (view.getId()) {
            case R.id.video_back:
                exitActivity();
                break;
            case R.id.video_view:
                ToastUtils.showToast("点错了");
                break;
        }
    }

    /**
     * Does nothing on completion, so playback just stops at the end.
     */
    class MyPlayerOnCompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
        }
    }

    @Override
    protected void onPause() {
        // The position is saved only if the video is playing at that moment.
        if (videoView != null && videoView.isPlaying()) {
            current = videoView.getCurrentPosition();
            videoView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (videoView != null && !videoView.isPlaying()) {
            // Example: after a pause at 42000 ms, the video seeks to 42000 and plays again; with 0
            // it waits for the user.
            if (current != 0) {
                videoView.seekTo(current);
                videoView.start();
            }
        }
        super.onResume();
    }
}
