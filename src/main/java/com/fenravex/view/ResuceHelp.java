/*
 * Shows an emergency-rescue guide as an expandable list whose groups come from a raw XML resource
 * parsed with SAX when the activity is created. onCreate turns the handler's list into the emInfos
 * array, points groups at it, and builds a TreeViewAdapter over groups. initdata then wraps each
 * group in a TreeNode with one empty child and attaches the adapter to the list. The group-click
 * listener uses lastClick so that opening a new group collapses the previously clicked one.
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
import com.fenravex.tools.ViewUtil;

import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/** 操作指南界面 */
public class ResuceHelp extends Activity {

	TreeViewAdapter adapter;			
	
	public ResuceOrCarInfo[] car_shape;
	
	public ResuceOrCarInfo[] emInfos;
	
	public ResuceOrCarInfo[] groups;
	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);	
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		//设置窗体所在的布局文件  
		setContentView(R.layout.resucehelp);	
		ExitApp.getInstance().addActivity(this);
		
		//读取本地raw目录下的XML文件
		ResuceOrCarInfo [] infoArr= null; 
		
		List <ResuceOrCarInfo> theLists = null;
		
		try {
			
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			XMLReader xmlReader = parser.getXMLReader();
			//创建自己实现的事件处理类
			ParserResuceHelpXMLHandler myHandler = new ParserResuceHelpXMLHandler();
			//设置处理对应事件
			xmlReader.setContentHandler(myHandler);
			//解析输入源信息，执行XMLHandler类一系列函数
			InputStream in = this.getResources().openRawResource(R.raw.emergencyrescue);
			// The inner try/finally closes the raw stream whether or not parsing throws; a parse
			// exception still reaches the outer catch, which logs it through ViewUtil and leaves
			// theLists null.
			try {
				xmlReader.parse(new InputSource(in));
			} finally {
				in.close();
			}
			
			theLists = myHandler.getList();
			
		}catch (Exception e) {
			ViewUtil.showLogfoException(e);
		}
		
		// The array is sized to the list's element count, so a file with no entries gives a
		// zero-length groups array and an empty list.
		infoArr = theLists.toArray(new ResuceOrCarInfo[theLists.size()]);
		
		emInfos = infoArr;
		
		// With isViewCar at 0, groups refers to the same array as emInfos; the other branch would
		// give 2 + n slots, the first two left null, for n parsed entries.
		int isViewCar = 0;
		
		if(isViewCar == 1){
			car_shape = new ResuceOrCarInfo[2];
			//初始化
			groups = new ResuceOrCarInfo[car_shape.length + emInfos.length];
			//准备数据
			System.arraycopy(car_shape, 0, groups, 0, car_shape.length);
			System.arraycopy(emInfos, 0, groups, car_shape.length, emInfos.length);
		}else{
			groups = emInfos;
		}
		
		expandableList = (ExpandableListView)this.findViewById(R.id.ExpandableListView06);
		// Passing null removes the list's built-in expand arrow.
		expandableList.setGroupIndicator(null);//消除自带的‘v'
		// RemoveAll and notifyDataSetChanged run before initdata refills the adapter's tree nodes
		// from groups.
		adapter = new TreeViewAdapter(this, 4, groups);
		adapter.RemoveAll();
		adapter.notifyDataSetChanged();
		initdata();

	}
	
	/**
	 * Holds the group position of the most recent group click, read and updated only by the
	 * group-click listener below.
	 */
	private int lastClick = -1;//记录上次点击的项，-1表示没有点击   
	ExpandableListView expandableList ;
	private void initdata(){
		
      
		 // Needs adapter, groups and expandableList already set by onCreate, because it fills the
		 // adapter's node list and then attaches the adapter.
		 List<TreeViewAdapter.TreeNode> treeNode = adapter.GetTreeNode();   
	        for(int i = 0 ; i < groups.length; ++i)   
	        {   
	            TreeViewAdapter.TreeNode node = new TreeViewAdapter.TreeNode();                  
	            node.parent = groups[i];   
	              
	            //为每个组分配一个子元素   
	            node.childs.add("");   
	               
	            treeNode.add(node);                       
	        }   
	          
	        adapter.UpdateTreeNode(treeNode);  
	        
	      expandableList.setAdapter(adapter);//树形列表   

	      // Returning false leaves child clicks to the list's default handling.
	      expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {  
	            
	            public boolean onChildClick(ExpandableListView arg0, View arg1, int groupPosition,  
	                    int childPosition, long arg4) {  
	                  
	                return false;  
	            }  
	        });  
	          
	        // Returning true consumes the click, so the list's own toggle does not run and this
	        // code alone expands or collapses; example: click group 2 first and it expands, click
	        // 5 and 2 collapses while 5 expands, click 5 again and it collapses.
	        expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {  
	            
				public boolean onGroupClick(ExpandableListView parent, View v, 
	                    int groupPosition, long id) {  
	                if(lastClick ==  -1){  
	                    expandableList.expandGroup(groupPosition);  
	                }  
	                else if(lastClick == -1 ||lastClick != groupPosition){  
	                    expandableList.collapseGroup(lastClick);  
	                    expandableList.expandGroup(groupPosition);  
	                }     
	                else if(lastClick == groupPosition){  
	                    if(expandableList.isGroupExpanded(groupPosition)){  
	                        expandableList.collapseGroup(groupPosition);  
	                    }  
	                    else if(!expandableList.isGroupExpanded(groupPosition)){  
	                        expandableList.expandGroup(groupPosition);  
	                    }  
	                }  
	            
	            // Recorded after every click, including a collapse, so the next click on the same
	            // group toggles it.
	            lastClick = groupPosition;  
	            
	                return true;  
	            }  
	        });    
	     }
	}
