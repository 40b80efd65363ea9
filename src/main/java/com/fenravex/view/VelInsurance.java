/*
 * Shows an expandable list of entries parsed from the raw XML resource emergencyrescue, with at
 * most one group left open by the click handler. onCreate runs a SAX parse through
 * ParserResuceHelpXMLHandler, turns its list into the groups array, builds a TreeViewAdapter over
 * it and then calls initdata. initdata wraps each group in a tree node, attaches the adapter and
 * installs the click listeners. lastClick carries the previously clicked group from one click to
 * the next.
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

public class VelInsurance extends Activity {
	ExpandableListView expandableList;
	TreeViewAdapter adapter;
	public ResuceOrCarInfo[] emInfos;
	public ResuceOrCarInfo[] car_shape;
	public ResuceOrCarInfo[] groups;
	/**
	 * Index of the group clicked last, or -1 before any click; the group click listener reads it
	 * to know which group to collapse.
	 */
	private int lastClick = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题
		setContentView(R.layout.vel_insurance);
		ExitApp.getInstance().addActivity(this);
		
		List<ResuceOrCarInfo> list=null;
		try{
			//用于创建SAX解析器的工厂
			SAXParserFactory factory=SAXParserFactory.newInstance();
			//创建SAX解析器
			SAXParser parser=factory.newSAXParser();
			//XmlReader对象
			XMLReader xmlReader=parser.getXMLReader();
			//给XmlReader对象设置内容事件处理器
			ParserResuceHelpXMLHandler myHandler=new ParserResuceHelpXMLHandler();
			xmlReader.setContentHandler(myHandler);//设置内容处理器
            InputStream in=getResources().openRawResource(R.raw.emergencyrescue);
            try{
                // The stream is closed in finally so it is released even when parsing throws; any
                // exception is caught below and only printed.
                xmlReader.parse(new InputSource(in));
            }finally{
                in.close();
            }
            list=myHandler.getList();//获取集合
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		// The array form is what TreeViewAdapter and initdata index by group position.
		emInfos=list.toArray(new ResuceOrCarInfo[list.size()]);//将集合转换成数组
		int flag=0;
		if(flag==1){
			car_shape=new ResuceOrCarInfo[2];
			// 静态车型预案表放进总数组里面
			groups = new ResuceOrCarInfo[emInfos.length + car_shape.length];
			System.arraycopy(car_shape, 0, groups, 0, car_shape.length);
			System.arraycopy(emInfos, 0, groups, car_shape.length, emInfos.length);
		}else{
			groups=emInfos;
		}
		

		// 初始化控件
		expandableList = (ExpandableListView) findViewById(R.id.ExpandableListView03);
		expandableList.setGroupIndicator(null);//去掉向下的箭头

		adapter = new TreeViewAdapter(this, 4, groups);// 绑定数据
		// The adapter is emptied before initdata adds one node per group, so the list is built
		// from a known empty state.
		adapter.RemoveAll();
		adapter.notifyDataSetChanged();

		initdata();
	}

	

	private void initdata() {
		List<TreeViewAdapter.TreeNode> treeNode = adapter.GetTreeNode();
		for (int i = 0; i < groups.length; i++) {
			TreeViewAdapter.TreeNode node = new TreeViewAdapter.TreeNode();
			node.parent = groups[i];
			// A single empty-string child gives every group one child row, so each group can
			// expand.
			node.childs.add("");
			treeNode.add(node);
		}
		adapter.UpdateTreeNode(treeNode);
		expandableList.setAdapter(adapter);//显示二级结构

		// Returning false leaves child clicks unconsumed, so the list keeps its default
		// child-click handling.
		expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            public boolean onChildClick(ExpandableListView arg0, View arg1,
                    int parent, int children, long arg4) {
                return false;
            }
        });
		expandableList
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						// Returning true below stops the list's own toggle, so this listener does
						// all expanding itself. Example: a first click on group 2 expands it;
						// clicking group 5 collapses 2 and expands 5; clicking 5 again collapses
						// it, and another click reopens it.
						if (lastClick == -1) {
							expandableList.expandGroup(groupPosition);
						} else if (lastClick != -1 && lastClick != groupPosition) {
							expandableList.collapseGroup(lastClick);
							expandableList.expandGroup(groupPosition);
						} else if (lastClick == groupPosition) {
							if (expandableList.isGroupExpanded(groupPosition)) {
								expandableList.collapseGroup(groupPosition);
							} else if (!expandableList
									.isGroupExpanded(groupPosition)) {
								expandableList.expandGroup(groupPosition);
							}
						}
						lastClick = groupPosition;
						return true;
					}
				});
	}
}
