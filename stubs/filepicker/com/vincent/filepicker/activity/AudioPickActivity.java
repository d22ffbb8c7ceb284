// Stand-in for FilePicker's audio picker (com.vincent.filepicker), not served by any registry: an activity listing the device's audio from MediaStore and returning the picked files. Register it in the manifest.
package com.vincent.filepicker.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.vincent.filepicker.ToastUtil;
import com.vincent.filepicker.Util;
import com.vincent.filepicker.filter.entity.AudioFile;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes the most files to pick as the int extra "MaxNumber" and answers RESULT_OK with the picked
 * {@link AudioFile}s as the parcelable list extra "ResultPickAudio".
 */
public class AudioPickActivity extends Activity {

    public static final String EXTRA_MAX_NUMBER = "MaxNumber";
    public static final String EXTRA_RESULT_PICK_AUDIO = "ResultPickAudio";

    private final List<AudioFile> files = new ArrayList<>();
    private ArrayAdapter<AudioFile> adapter;
    private ListView listView;
    private TextView emptyView;
    private Button doneButton;
    private int maxNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the MaxNumber extra is read here; unlike the library's audio picker, this stub
        // ignores its other extras, such as the one asking for a recorder entry, and offers no
        // folder list to browse by.
        maxNumber = getIntent().getIntExtra(EXTRA_MAX_NUMBER, 9);
        setTitle("选择音频");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        emptyView = new TextView(this);
        emptyView.setPadding(48, 48, 48, 48);
        emptyView.setText("正在读取音频…");
        root.addView(emptyView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        doneButton = new Button(this);
        root.addView(doneButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        adapter = new ArrayAdapter<AudioFile>(this, android.R.layout.simple_list_item_multiple_choice, files) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                AudioFile file = getItem(position);
                view.setText(file.getName() + "  " + Util.getDurationString(file.getDuration()));
                return view;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (listView.getCheckedItemCount() > maxNumber) {
                listView.setItemChecked(position, false);
                ToastUtil.getInstance(this).showToast("最多只能选择" + maxNumber + "个");
            }
            updateDoneButton();
        });
        doneButton.setOnClickListener(v -> returnPicked());
        updateDoneButton();

        String permission = readPermission();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{permission}, 1);
        } else {
            load();
        }
    }

    private static String readPermission() {
        return Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_AUDIO
                : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            load();
        } else {
            emptyView.setText("没有读取音频的权限");
        }
    }

    private void load() {
        new Thread(() -> {
            List<AudioFile> found = query();
            runOnUiThread(() -> {
                if (isFinishing()) {
                    return;
                }
                files.clear();
                files.addAll(found);
                adapter.notifyDataSetChanged();
                emptyView.setText("没有找到音频文件");
                emptyView.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
            });
        }).start();
    }

    /** Newest first. */
    private List<AudioFile> query() {
        List<AudioFile> found = new ArrayList<>();
        String[] projection = {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.SIZE,
                MediaStore.Audio.Media.DATE_ADDED,
                MediaStore.Audio.Media.DURATION
        };
        try (Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Audio.Media.DATE_ADDED + " DESC")) {
            if (cursor == null) {
                return found;
            }
            while (cursor.moveToNext()) {
                AudioFile file = new AudioFile();
                file.setId(cursor.getLong(0));
                file.setName(cursor.getString(1));
                file.setPath(cursor.getString(2));
                file.setSize(cursor.getLong(3));
                file.setDate(cursor.getLong(4));
                file.setDuration(cursor.getLong(5));
                found.add(file);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return found;
    }

    private void updateDoneButton() {
        doneButton.setText("确定(" + listView.getCheckedItemCount() + "/" + maxNumber + ")");
    }

    private void returnPicked() {
        ArrayList<AudioFile> picked = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < checked.size(); i++) {
            if (checked.valueAt(i)) {
                picked.add(files.get(checked.keyAt(i)));
            }
        }
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(EXTRA_RESULT_PICK_AUDIO, picked));
        finish();
    }
}
