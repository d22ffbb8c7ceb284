package com.branevia.heard.activity;

import static com.branevia.heard.activity.AccountSteps.click;
import static com.branevia.heard.activity.AccountSteps.lastToast;
import static com.branevia.heard.activity.AccountSteps.name;
import static com.branevia.heard.activity.AccountSteps.nextStarted;
import static com.branevia.heard.activity.AccountSteps.type;
import static com.branevia.heard.activity.AccountSteps.waitFor;
import static com.branevia.heard.activity.SchoolSteps.shows;
import static com.branevia.heard.activity.SchoolSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.branevia.heard.R;
import com.branevia.heard.viewmodel.RecordViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StandIns;

/** J31: the culture pages a home module opens, recording topics and their text, and the scores page. */
@RunWith(RobolectricTestRunner.class)
public class CultureActivityTest {
    private static final String PHONE = "13800000031";
    private StandIns s;

    @Before
    public void start() throws Exception {
        s = AccountSteps.start();
    }

    @After
    public void stop() throws Exception {
        AccountSteps.stop(s);
    }

    @Test
    public void culturePagesTopicsTextAndScores() throws Exception {
        SchoolSteps.login(s, PHONE, "小文");
        // as HomeNewAdapter opens a channel_classify_list and a channel_classify_list_type1 module
        CultureActivity culture = Robolectric.buildActivity(CultureActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CultureActivity.class).putExtra("id", "1")
                        .putExtra("title", "校园文化")).setup().get();
        assertTrue("the classify's series are not listed", shows(culture, "晨读"));
        assertTrue(shows(culture, "校园广播"));
        CultureNewActivity cultureNew = Robolectric.buildActivity(CultureNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CultureNewActivity.class).putExtra("id", "1")).setup().get();
        assertTrue(shows(cultureNew, "晨读"));

        RecordTopicListActivity topics = Robolectric.buildActivity(RecordTopicListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RecordTopicListActivity.class)).setup().get();
        click(topics.findViewById(R.id.frame_title_bar_right));
        Intent create = nextStarted(topics);
        assertEquals(RecordTopicInfoActivity.class.getName(), name(create));
        RecordTopicInfoActivity info = Robolectric.buildActivity(RecordTopicInfoActivity.class, create).setup().get();
        type(info, R.id.et_topic_name, "古诗朗读");
        type(info, R.id.et_topic_desc, "每天一首");
        click(info.findViewById(R.id.bt_topic_save));
        assertTrue(waitFor(info::isFinishing));
        assertEquals("保存成功", lastToast());
        RecordTopicListActivity again = Robolectric.buildActivity(RecordTopicListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RecordTopicListActivity.class)).setup().get();
        assertTrue("the new topic is not listed", shows(again, "古诗朗读"));

        // as MyRecordActivity opens the text to read while recording
        RecordTextEditorActivity editor = Robolectric.buildActivity(RecordTextEditorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RecordTextEditorActivity.class)).setup().get();
        type(editor, R.id.et_record_text, "床前明月光");
        click(editor.findViewById(R.id.bt_record_text_done));
        assertTrue(editor.isFinishing());
        assertEquals("床前明月光", RecordViewModel.Companion.getRecordText());

        // nothing opens ScoreActivity: started as its own code would be
        ScoreActivity score = Robolectric.buildActivity(ScoreActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScoreActivity.class)).setup().get();
        assertTrue(waitFor(() -> "0 ".equals(text(score, R.id.tv_total_score))));
    }
}
