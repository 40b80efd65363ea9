/*
 * Shows the entries parsed from the emergencyrescue raw XML resource as expandable groups in the
 * repair_vel layout, using TreeViewAdapter. onCreate parses the resource with a SAX handler into
 * ResuceOrCarInfo entries and builds the adapter, and initdata then turns each group into a tree
 * node with one placeholder child. A group click handler keeps at most one group open at a time.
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

import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * 车辆维修
 * 
 */
public class RepairVel extends Activity {
	ExpandableListView expandableList;
	TreeViewAdapter adapter;
	public ResuceOrCarInfo[] emInfos;
	public ResuceOrCarInfo[] groups;
	public ResuceOrCarInfo[] car_shape;
	/**
	 * Position of the last clicked group, or -1 until a group has been clicked.
	 */
	private int lastClick=-1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
		setContentView(R.layout.repair_vel);
		ExitApp.getInstance().addActivity(this);
		// g false shows the parsed entries alone; if set, two empty leading slots would be added,
		// so 3 entries would become a 5-slot array starting with two nulls.
		boolean g=false;//暂时不显示3S店的信息
		List<ResuceOrCarInfo> list = null;
		InputStream in = null;
		try {  
			SAXParserFactory factory = SAXParserFactory.newInstance();//得到SAXParserFactory实例
			SAXParser parser = factory.newSAXParser();//创建解析器  
			XMLReader xmlReader = parser.getXMLReader();  
			ParserResuceHelpXMLHandler myHandler = new ParserResuceHelpXMLHandler();  
			xmlReader.setContentHandler(myHandler);  
			in = this.getResources().openRawResource(R.raw.emergencyrescue);
			xmlReader.parse(new InputSource(in));
			list = myHandler.getList();
		} catch (Exception e) {  
			e.printStackTrace();
		} finally {
			// Closing in finally releases the raw resource stream even when parsing throws.
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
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
		expandableList = (ExpandableListView)findViewById(R.id.ExpandableListView05);
		expandableList.setGroupIndicator(null);
		adapter = new TreeViewAdapter( RepairVel.this,4,groups);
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
			// An empty child gives each group something to expand.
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
				// Returning false means child clicks get the list's default handling.
				return false;
			}
		});
		expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView arg0, View arg1,
					int groupPosition, long arg3) {
				// Clicking a new group closes the previously clicked one before opening the new
				// one, and clicking the same group again flips its state; clicks on 1, 1, 3 open
				// 1, close it, then open 3.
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
				// Returning true consumes the group click, so the list's built-in toggle does not
				// undo the expand or collapse done above.
				return true;
			}
		});
	}
}
