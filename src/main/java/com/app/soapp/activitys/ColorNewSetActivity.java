/*
 * Lets the user pick display colours for seven levels. load builds a list of a header row followed
 * by one row per level, each carrying its stored colour. Tapping a level row opens a dialog of
 * seven colour swatches; the choice is stored through ShareInfoManager and the list is rebuilt.
 */
package com.app.soapp.activitys;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.app.hingmedapp.R;
import com.brivitec.common.SysExitUtil;
import com.brivitec.config.ShareInfoManager;
import com.brivitec.data.model.SiteModel;

import java.util.ArrayList;

public class ColorNewSetActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	// level 0..6 of OxyCheckHelper keeps its colour at ShareInfoManager index 5..11
	static final int[] LEVEL_NAMES = { R.string.str_colorname_level0, R.string.str_colorname_level1, R.string.str_colorname_level2,
			R.string.str_colorname_level3, R.string.str_colorname_level4, R.string.str_colorname_level5, R.string.str_colorname_level6 };
	/**
	 * Swatch colours offered in the dialog, in the order shown.
	 */
	static final int[] PALETTE = { R.color.text_color_level0, R.color.text_color_level1, R.color.text_color_level2,
			R.color.text_color_level3, R.color.text_color_level4, R.color.text_color_level5, R.color.text_color_level6 };
	ListView mlist = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_oxy_bz);
		mlist = (ListView) findViewById(R.id.lv_list);
		mlist.setOnItemClickListener(this);
		load();
		SysExitUtil.activityList.add(this);
	}

	private void load() {
		ArrayList<SiteModel> listData = new ArrayList<SiteModel>();
		SiteModel model = new SiteModel();
		model.mTitle = getResources().getString(R.string.str_levelname);
		listData.add(model);
		// Row r (1 to 7) shows level r-1, whose colour is read from index level+5.
		for (int level = 0; level < LEVEL_NAMES.length; level++) {
			model = new SiteModel();
			model.mTitle = getResources().getString(LEVEL_NAMES[level]);
			// mImgId carries the stored colour value for OxyBZAdapter; the header row gets none.
			model.mImgId = ShareInfoManager.getColor(this, level + 5);
			listData.add(model);
		}
		mlist.setAdapter(new OxyBZAdapter(this, listData));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		// Row 0 is the header and opens no dialog.
		if (position == 0) {
			return;
		}
		CharSequence[] items = new CharSequence[PALETTE.length];
		for (int i = 0; i < PALETTE.length; i++) {
			// Each swatch is six filled squares tinted with its palette colour.
			SpannableString item = new SpannableString("\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0");
			item.setSpan(new ForegroundColorSpan(getResources().getColor(PALETTE[i])), 0, item.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			items[i] = item;
		}
		new AlertDialog.Builder(this).setTitle(LEVEL_NAMES[position - 1]).setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Index position+4 equals (position-1)+5, matching load: tapping row 3 (level 2)
				// writes index 7.
				ShareInfoManager.setColor(ColorNewSetActivity.this, position + 4, getResources().getColor(PALETTE[which]));
				// Records that a colour has been chosen; load then redraws the list with the new
				// value.
				ShareInfoManager.setIsSetCorlor(ColorNewSetActivity.this, true);
				load();
			}
		}).show();
	}

	public void btnClicked(View v) {
		if (v.getId() == R.id.btn_cancel) {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
