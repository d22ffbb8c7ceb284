/*
 * Shows lyrics in a LyricView and keeps it in step with the playback position. Lyrics and position
 * may be set before the view exists; setters store the values and onViewCreated replays them onto
 * the new view. Taps on a lyric line are passed to an optional OnPlayPosChangeListener with that
 * line's progress, so the player can seek.
 */
package com.branevia.heard.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.branevia.heard.R;
import com.branevia.heard.widget.LyricView;

import java.io.File;

public class PlayLyricsFragment extends Fragment {

    @BindView(R.id.lv_play_lyrics)
    LyricView mLyricView;

    /**
     * Last lyric text given, kept for replay when the view is created.
     */
    private String mLyric = "";
    private int mPlayPos = 0;//单位：毫秒
    private static PlayLyricsFragment mInstance;
    private Unbinder unbinder;
    /**
     * A lyric file, when set, takes precedence over mLyric in onViewCreated.
     */
    private File mLyricFile;
    private OnPlayPosChangeListener mOnPlayPosChangeListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_play_lyrics, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The file wins; text is used only if there is no file and it is non-empty.
        if (mLyricFile != null) {
            setLyricFile(mLyricFile);
        } else {
            if (mLyric != null && !TextUtils.isEmpty(mLyric)) {
                setLyric(mLyric);
            }
        }
        //立马更新位置
        setPlayPos(mPlayPos);

        //设置歌词界面点击回调
        mLyricView.setOnPlayerClickListener(new LyricView.OnPlayerClickListener() {
            @Override
            public void onPlayerClicked(long progress, String content) {
                // Without a listener, taps on the lyric view do nothing.
                if (mOnPlayPosChangeListener != null) {
                    mOnPlayPosChangeListener.onPosChange(progress);
                }
            }
        });

    }


    public interface OnPlayPosChangeListener {
        public void onPosChange(long position);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void setLyricFile(File file) {
        // A null file is not stored but is still passed on to the view.
        if (file != null) mLyricFile = file;
        if (mLyricView != null) mLyricView.setLyricFile(file);
    }

    public void setLyric(String lyric) {
        if (lyric != null) mLyric = lyric;
        if (mLyricView != null) mLyricView.setLyric(lyric);
    }

    public void setPlayPos(int playPos) {
        mPlayPos = playPos;
        if (mLyricView != null) {
            // Posting to the UI thread lets callers set the position from any thread; the runnable
            // reads mPlayPos when it runs, so the latest value wins.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //更新歌词位置
                    if (mLyricView != null) mLyricView.setCurrentTimeMillis(mPlayPos);
                }
            });
        }
    }

    public void setOnPosChangeListener(OnPlayPosChangeListener onPlayPosChangeListener){
        mOnPlayPosChangeListener = onPlayPosChangeListener;
    }

}
