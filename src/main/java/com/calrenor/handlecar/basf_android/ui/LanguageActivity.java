/*
 * Shows the language names as a single-choice list with the saved choice pre-checked, and hands
 * the tapped row index back to the caller. Nothing is written to preferences here, so the choice
 * only takes effect through whatever the caller does with the result.
 */
package com.calrenor.handlecar.basf_android.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenor.handlecar.basf_android.R;
import com.calrenor.handlecar.basf_android.config.Constant;
import com.calrenor.handlecar.basf_android.util.WindowUtil;

/**
 * 语言选择。Opened by LoginActivity with startActivityForResult(intent, 666). The row index is the
 * languageID LoginActivity reads: 0 跟随系统, 1 简体中文, 2 English, 3 繁體中文, 4 ไทย, 5 한국어.
 * Choosing one returns result code 666 with "languageID" and closes this screen.
 */
public class LanguageActivity extends FragmentActivity {

    private TextView tv_shangban;
    private TextView tv_title;
    private ListView lv_language;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Colours the status bar before the layout is set.
        WindowUtil.setWindowColor(this, getResources().getColor(R.color.primary_Blue));
        setContentView(R.layout.activity_language);

        // The title bar's left label doubles as this screen's back button.
        tv_shangban = findViewById(R.id.tv_shangban);
        tv_shangban.setText(R.string.title_button_back);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.screens_language_title);
        lv_language = findViewById(R.id.lv_language);

        // The order of this string array fixes which row index stands for which language.
        lv_language.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice,
                getResources().getStringArray(R.array.screens_language_names)));
        lv_language.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // LoginActivity keeps the current choice under "languageID" in the "sp" preferences.
        SharedPreferences sp = getSharedPreferences("sp", Context.MODE_PRIVATE);
        // Defaults to row 0 when nothing has been saved yet.
        lv_language.setItemChecked(sp.getInt(Constant.languageID, 0), true);

        lv_language.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The row position itself is the ID sent back, so reordering the array changes
                // what each ID means.
                intent.putExtra(Constant.languageID, position);
                setResult(666, intent);
                finish();
            }
        });
        tv_shangban.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing without setResult gives the caller RESULT_CANCELED, so the language
                // stays as it was.
                finish();
            }
        });
    }
}
