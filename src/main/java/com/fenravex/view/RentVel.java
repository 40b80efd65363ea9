/*
 * Parses the emergencyrescue raw XML resource with a SAX handler into an array of ResuceOrCarInfo
 * entries and shows them as the groups of an ExpandableListView through TreeViewAdapter. onCreate
 * loads the data and builds the adapter, and then initdata, which needs groups and adapter already
 * set, adds one tree node per group and installs click handling that keeps at most one group open.
 */
package com.fenravex.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;

import com.fenravex.adapter.TreeViewAdapter;
import com.fenravex.dao.ResuceOrCarInfo;
import com.fenravex.domain.ExitApp;
import com.fenravex.domain.ParserResuceHelpXMLHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * 借车页面
 */
public class RentVel extends Activity{
	ExpandableListView expandableList;
	TreeViewAdapter adapter;
	public ResuceOrCarInfo[] emInfos;
	public ResuceOrCarInfo[] groups;
	public ResuceOrCarInfo[] car_shape;
	/**
	 * Position of the last clicked group, or -1 before any click.
	 */
	private int lastClick=-1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
		this.setContentView(R.layout.rent_vel);
		ExitApp.getInstance().addActivity(this);
		// With g false the parsed entries are shown as they are; when true, two empty slots go
		// ahead of them, so 5 entries would give a 7-slot array with null at 0 and 1.
		boolean g=false;//暂时不显示3S店的信息
		List<ResuceOrCarInfo> list = null;
		InputStream in = null;
		try {  
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			XMLReader xmlReader = parser.getXMLReader();  
			ParserResuceHelpXMLHandler myHandler = new ParserResuceHelpXMLHandler();  
			xmlReader.setContentHandler(myHandler);  
			in = this.getResources().openRawResource(R.raw.emergencyrescue);
			xmlReader.parse(new InputSource(in));
			list = myHandler.getList();
		} catch (Exception e) {  
			e.printStackTrace();  
		} finally {
			// The stream is closed whether parsing succeeded or threw.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		emInfos = (ResuceOrCarInfo[]) list.toArray(new ResuceOrCarInfo[list.size()]);
		if(g){//显示4S的信息
			car_shape = new ResuceOrCarInfo[2];
			groups = new ResuceOrCarInfo[car_shape.length +emInfos.length];
			System.arraycopy(car_shape, 0, groups, 0, car_shape.length);
			System.arraycopy(emInfos, 0, groups, car_shape.length , emInfos.length);
		}else{
			groups = emInfos;
		}
		expandableList = (ExpandableListView)findViewById(R.id.ExpandableListView04);
		expandableList.setGroupIndicator(null);
		adapter = new TreeViewAdapter( RentVel.this,4,groups);
		adapter.RemoveAll();//必须先清空
		adapter.notifyDataSetChanged();
		initdata();
	}
	
	private void initdata() {
		List<TreeViewAdapter.TreeNode> treeNode = adapter.GetTreeNode();
		for (int i = 0; i < groups.length; i++)
		{
			TreeViewAdapter.TreeNode node = new TreeViewAdapter.TreeNode();
			node.parent = groups[i];
			// Each group gets one empty child so it has something to expand.
			node.childs.add("");
			treeNode.add(node);
		}

		adapter.UpdateTreeNode(treeNode);
		expandableList.setAdapter(adapter);

		expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
		{

			@Override
			public boolean onChildClick(ExpandableListView l, View v, int groupPosition, int childPosition, long id)
			{
				// Returning false leaves child clicks to the list's default handling.
				return false;
			}
		});
		expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView arg0, View arg1,
					int groupPosition, long arg3) {
				// Accordion behaviour: the first click expands, a click on a different group
				// collapses the previous one and expands the new one, and a click on the same
				// group toggles it; clicks on 2, 5, 5 leave 2 collapsed, then 5 expanded, then 5
				// collapsed.
				if (lastClick==-1) {
					expandableList.expandGroup(groupPosition);
				} else if(lastClick!=-1 && lastClick != groupPosition){
					expandableList.collapseGroup(lastClick);
					expandableList.expandGroup(groupPosition);
				}else if (lastClick == groupPosition) {
					if(expandableList.isGroupExpanded(groupPosition)){
						expandableList.collapseGroup(groupPosition);
					}else if(!expandableList.isGroupExpanded(groupPosition)){
						expandableList.expandGroup(groupPosition);
					}
				}
				lastClick=groupPosition;
				// Returning true consumes the click, so the list does not run its own expand
				// toggle on top of the one above.
				return true;
			}
		});
	}
}
