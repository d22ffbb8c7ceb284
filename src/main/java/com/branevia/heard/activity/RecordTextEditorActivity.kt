/*
 * Loads the current record text from RecordViewModel into the editor, and on the done button hands
 * the edited text back through RecordViewModel.finishRecordText before closing.
 */
package com.branevia.heard.activity

import android.widget.Button
import android.widget.EditText
import com.branevia.heard.AActivity
import com.branevia.heard.R
import com.branevia.heard.viewmodel.RecordViewModel

/**
 * Edits the text read aloud while recording; MyRecordActivity shows it once saved here.
 */
class RecordTextEditorActivity : AActivity() {
    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_record_text_editor)
        initTitleBar("录制文本")
        val editor = findViewById<EditText>(R.id.et_record_text)
        editor.setText(RecordViewModel.getRecordText())
        findViewById<Button>(R.id.bt_record_text_done).setOnClickListener {
            // The text is passed untrimmed, so spaces and blank lines are kept exactly as typed.
            RecordViewModel.finishRecordText(editor.text.toString())
            finish()
        }
    }
}
