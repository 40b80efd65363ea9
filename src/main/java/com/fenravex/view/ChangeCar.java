/*
 * Lets the user pick a car name from the keys of GetCarMap's map, then returns the chosen name to
 * the caller. Names are sorted with Chinese collation and each is turned into a letter
 * abbreviation; a map links each unique abbreviation back to its full name. The first letters are
 * also collected into an upper-case index that starts with "#". Tapping a row looks up the full
 * name through the abbreviation at that position and finishes with it as the result.
 */
package com.fenravex.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenravex.adapter.ChangeCarAdapter;
import com.fenravex.domain.GetCarMap;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class ChangeCar extends Activity implements AdapterView.OnItemClickListener,
		View.OnClickListener {

	private ListView listMain;
	private ChangeCarAdapter listAdapter;

	/**
	 * First holds the car names in sorted order, then is overwritten with their unique
	 * abbreviation keys in the same order; row positions index into it.
	 */
	private String[] stringArr;
	private String[] stringArr3 = {};// 存放车辆名称拼音首字母的数组
	private ArrayList<String> arrayList = new ArrayList<String>();// 存放车辆名称的汉语拼音数组
	private ArrayList<String> arrayList2 = new ArrayList<String>();// 存放车辆名称汉语拼音首字母的数组
	/**
	 * Section index: "#" followed by each distinct first letter in upper case.
	 */
	private ArrayList<String> arrayList3 = new ArrayList<String>();
	/**
	 * Abbreviation key to full car name.
	 */
	private Map<String, String> map = new HashMap<String, String>();

	Map<String, Long> car_icon_map = new HashMap<String, Long>();
	int resultCode = 1;

	// 汉字转拼音
	public String converterToPinYin(String str) {
		String pinyinString = "";
		char mychar[] = str.toCharArray();
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		try {
			// Each char above 128 becomes the first letter of its first pinyin reading, and other
			// chars are copied as they are; for example "大众X" gives "dzX". Returns null when
			// pinyin4j rejects the output format.
			for (int j = 0; j < mychar.length; j++) {
				// 非ASCII字符取拼音首字母
				if (mychar[j] > 128) {
					String[] arrayString = PinyinHelper
							.toHanyuPinyinStringArray(mychar[j], format);

					pinyinString += arrayString[0].charAt(0);
				} else {
					pinyinString += mychar[j];
				}
			}
			return pinyinString;
		} catch (BadHanyuPinyinOutputFormatCombination e) {

			e.printStackTrace();
			return null;
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_car);
		car_icon_map = GetCarMap.getCarIconMap();
		stringArr = car_icon_map.keySet().toArray(new String[car_icon_map.size()]);

		final Comparator<Object> cmp = Collator.getInstance(Locale.CHINA);

		// Sorting with Locale.CHINA collation before abbreviating fixes both the row order and
		// which duplicate gets a numbered key.
		Arrays.sort(stringArr, cmp);
		for (int i = 0; i < stringArr.length; i++) {
			String pingying = converterToPinYin(stringArr[i]);
			// Distinct first letters are kept in the order they first appear.
			if (!arrayList2.contains(pingying.substring(0, 1))) {
				arrayList2.add(pingying.substring(0, 1));
			}
			// Maps each abbreviation back to its full name. A repeated abbreviation gets a number
			// appended, so every name keeps its own key; the first letter stays the same.
			String key = pingying;
			// For example, three names that all abbreviate to "dz" get the keys "dz", "dz2" and
			// "dz3".
			for (int n = 2; map.containsKey(key); n++) {
				key = pingying + n;
			}
			arrayList.add(key);
			map.put(key, stringArr[i]);
		}
		// arrayList has exactly stringArr.length elements, so toArray fills the existing array,
		// putting keys at the same positions as their names.
		stringArr = arrayList.toArray(stringArr);
		arrayList3.add("#");
		for (int j = 0; j < arrayList2.size(); j++) {
			String str = arrayList2.get(j);
			arrayList3.add(str.toUpperCase());
		}
		// stringArr3 starts empty, so toArray returns a new array sized to arrayList3.
		stringArr3 = arrayList3.toArray(stringArr3);
		listAdapter = new ChangeCarAdapter(this, stringArr, ChangeCar.this, map,
				car_icon_map);
		listMain = (ListView) findViewById(R.id.listInfo);
		listMain.setOnItemClickListener(this);
		listMain.setAdapter(listAdapter);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is looked up in the keys array, so the adapter's rows must be in stringArr
		// order.
		String carName = map.get(stringArr[position]);
		Intent intent = new Intent(this, EmergencyRescue.class);
		intent.putExtra("CARNAME", carName);
		// The full name goes back as "CARNAME" with result code 1; the intent is not started and
		// only carries the extra.
		ChangeCar.this.setResult(resultCode, intent);
		ChangeCar.this.finish();

	}

	public void onClick(View view) {
	}

	/**
	 * 将字符串中每个字符的编码值依次拼接，再转为整数
	 * 
	 * @param chines
	 *            输入字符串
	 * @return 拼接后的整数
	 */
	public static int character2ASCII(String chines) {
		// Appends each char's decimal code, so "AB" gives "6566" and returns 6566. parseInt throws
		// NumberFormatException on empty input or when the digits exceed the int range, as "ABCDE"
		// does with 6566676869.
		char[] temp = chines.toCharArray();
		StringBuilder sb = new StringBuilder();

		for (char c : temp) {
			sb.append((int) c);
		}
		String ascii = sb.toString();
		return Integer.parseInt(ascii);
	}

}
