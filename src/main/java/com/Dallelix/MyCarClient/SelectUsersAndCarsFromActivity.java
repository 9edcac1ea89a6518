/*
 * Shows a car picker page: an expandable list whose groups come from LoginActivity.gInfo rows and
 * whose children are the car numbers in LoginActivity.vInfo that share each group's id. onCreate
 * inflates the page, runs loadData, attaches ExpandableAdapter, then builds isSelectedList.
 * isSelectedList is the selection state that the adapter and both click listeners read and write.
 * A child click flips one entry, a group box sets every entry of its group, and each path calls
 * notifyDataSetChanged so rows redraw from that state. Expanding one group collapses the others.
 */
package com.Dallelix.MyCarClient;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectUsersAndCarsFromActivity extends BaseFormActivity{
	private static final String TAG = "Expandablelistview2Activity";  
	private ViewPager mPager=null;
	private EditText edtCarNum;
	private Button btSearch;

	private View view1, view2, view3;
	private ExpandableListView expandableListView;  
	/**
	 * Group titles, one per gInfo row in row order; every group position used below is an index
	 * into this list.
	 */
	private List<String> groupDataList;
	/**
	 * Index-aligned with groupDataList: entry i holds the car numbers whose GroupID matched group
	 * i's id, and may be empty.
	 */
	private List<List<String>> childDataList;
	private ExpandableAdapter adapter;  
	/**
	 * One map per group, aligned with groupDataList and keyed by child index 0..n-1; 3 marks that
	 * car selected and 1 unselected, and only these two values are ever stored. Every entry starts
	 * at 1.
	 */
	private List<Map<Integer,Integer>> isSelectedList;
	/**
	 * Builds the pager's single page from the carselect layout; onCreate later finds the
	 * expandable list inside view1, so this must run before that lookup.
	 */
	private void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.mViewPager);
		listViews = new ArrayList<View>();
		view1 = getLayoutInflater().inflate(R.layout.carselect, null);
		listViews.add(view1);
		mPager.setAdapter(new MyPagerAdapter(listViews));
		mPager.setCurrentItem(0);// 设置新开页为第一页
		btSearch=(Button)view1.findViewById(R.id.btnSearch);
		btSearch.setOnClickListener(btSearchlistener);
		edtCarNum=(EditText) view1.findViewById(R.id.edtCarNum);
		InitMainFormBtns();
	}
    
	private View.OnClickListener btSearchlistener = new View.OnClickListener() {

		public void onClick(View v) {
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.mainbody);
		InitViewPager();
		// groupDataList and childDataList must be filled before the adapter is attached, because
		// the adapter reads them for counts and row text.
		loadData();//初始化数据
        expandableListView=(ExpandableListView) view1.findViewById(R.id.expandableListView1);  
        expandableListView.setGroupIndicator(null);  
        adapter=new ExpandableAdapter();  
        expandableListView.setAdapter(adapter);  
        
        //在展开组时，设置关闭其它组，保持只有一个组展开  
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {  
			@Override  
			public void onGroupExpand(int groupPosition) {  
				 // Collapses every index from 0 up to the list's item count except the one just
				 // expanded; that count is at least the number of groups, so each other group is
				 // closed.
				 int count = expandableListView.getCount();  
		            for(int i=0;i<count ;i++) {  
		                if(groupPosition!=i)  
		                    expandableListView.collapseGroup(i);  
		            }  
			}  
		});  
        
        //在点击子组时，切换CheckBox的选中状态，同时记录到isSelectedList中  
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {  
			@Override  
			public boolean onChildClick(ExpandableListView parent, View v,int groupPosition, int childPosition, long id) {  
				Toast.makeText(SelectUsersAndCarsFromActivity.this,  
                        adapter.getChild(groupPosition, childPosition).toString(), Toast.LENGTH_LONG).show();  
                // The tag is the ViewHolder set in getChildView. Its box takes the opposite of the
                // stored state; the next line records it.
                ViewHolder viewHolder=(ViewHolder) v.getTag();  
                viewHolder.checkBox.setChecked(isSelectedList.get(groupPosition).get(childPosition)!=3);  
                if(viewHolder.checkBox.isChecked()) {//监听选中或者没选中，并把这些状态存好isSelectedList里面  
                    isSelectedList.get(groupPosition).put(childPosition, 3);  
                    }else {  
                    isSelectedList.get(groupPosition).put(childPosition, 1);  
                }  
                  // The selected count picks the group box image: all selected gives btn_select,
                  // some gives btn_half, none gives btn_unselect. For example, 2 of 3 selected
                  // gives a count of 2, which is not 3 but is above 0, so btn_half is used.
                  int count=0;  
                 //计算有多少个被选中  
                 int size=isSelectedList.get(groupPosition).size();  
                 for(int i=0;i<size;i++) {  
                    if(isSelectedList.get(groupPosition).get(i)==3) {  
                        count++;  
                    }  
                }  
                 // The box is looked up by id under the clicked row's parent, not inside the row
                 // itself.
                 View view=(View) v.getParent();  
                 Log.d(TAG, "view="+view.findViewById(R.id.checkBox1));  
                 CheckBox ck=(CheckBox) view.findViewById(R.id.checkBox1);  
                 if(count==isSelectedList.get(groupPosition).size()) {  
                	 ck.setButtonDrawable(R.drawable.btn_select);  
                }else if(count>0){  
                	 ck.setButtonDrawable(R.drawable.btn_half);  
                 }else {  
                	 ck.setButtonDrawable(R.drawable.btn_unselect);  
                }  
                 // Redraws the visible rows; getGroupView then recomputes the group box and its
                 // image from isSelectedList.
                 adapter.notifyDataSetChanged();  
		// Returning false leaves the click unconsumed.
		return false;  
			}  
        });  
        //初始化isSelectedList  
        isSelectedList=new ArrayList<Map<Integer,Integer>>();  
        // No group is expanded yet, so the list's item count equals the number of groups and one
        // map is built per group. getGroupView and getChildView read these maps, so they must
        // exist before the list is laid out.
        int icount=expandableListView.getCount();  
        for(int i=0;i<icount;i++) {  
            Map<Integer,Integer> map=new HashMap<Integer,Integer>();  
            int count=childDataList.get(i).size();  
            for(int j=0;j<count;j++) {  
                map.put(j, 1);  
            }  
            isSelectedList.add(map);  
        }  
    }  

     /**
      * Expands or collapses each index below the list's item count according to flag; each
      * expandGroup call also triggers the group-expand listener registered in onCreate.
      */
     private void showOrhide(boolean flag) {  
    	 //关闭或打开所有组
        int count=expandableListView.getCount();  
        for(int i=0;i<count;i++) {  
            if(flag)  
                expandableListView.expandGroup(i);  
            else  
                expandableListView.collapseGroup(i);  
        }  
    }  
   
    /**
     * Matches each vInfo row's GroupID to a gInfo row's id as strings. For example, group rows
     * with ids 1 and 2 and a car row with GroupID 2 put that car under the second group only. A
     * car whose GroupID matches no id appears under no group, and vInfo is rescanned once per
     * group.
     */
    private void loadData() {  
            //产生groupDataList和childDataList  
    	     groupDataList=new ArrayList<String>();//部门列表数据
             childDataList=new ArrayList<List<String>>();//属于部门下的车号
             
             for(int i=0;i<LoginActivity.gInfo.getRowCount();i++){
            	 String groupName=LoginActivity.gInfo.getFieldbyName(i, "GroupName");
                 groupDataList.add(groupName); 
                 String id = LoginActivity.gInfo.getFieldbyName(i, "id");//部门ID
                 List<String>childList=new ArrayList<String>();//属于部门下的车号列表
                 for(int j=0;j<LoginActivity.vInfo.getRowCount();j++){
                	 if(LoginActivity.vInfo.getFieldbyName(j, "GroupID").equals(id)){
                		 childList.add(LoginActivity.vInfo.getFieldbyName(j, "CarNum")); 
                	 }
                 }
                 childDataList.add(childList);
             }
    }  
   
    /**
     * Serves groupDataList and childDataList to the list, reuses row views through ViewHolder
     * tags, and draws check state from isSelectedList.
     */
    private class ExpandableAdapter extends BaseExpandableListAdapter {  
   
        @Override  
        public int getGroupCount() {  
            return groupDataList.size();  
        }  
   
        @Override  
        public int getChildrenCount(int groupPosition) {  
            return childDataList.get(groupPosition).size();  
        }  
   
        @Override  
        public Object getGroup(int groupPosition) {  
            return groupDataList.get(groupPosition);  
        }  
   
        @Override  
        public Object getChild(int groupPosition, int childPosition) {  
            return childDataList.get(groupPosition).get(childPosition);  
        }  
   
        @Override  
        public long getGroupId(int groupPosition) {  
            return groupPosition;  
        }  
   
        /**
         * Child ids are only the child index, so they repeat across groups; hasStableIds returns
         * false, so the list does not treat ids as lasting identities.
         */
        @Override  
        public long getChildId(int groupPosition, int childPosition) {  
            return childPosition;  
        }  
   
        @Override  
        public boolean hasStableIds() {  
            return false;  
        }  
      //group的布局加载  
        @Override  
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {  
            ViewHolder viewHolder=null;  
            Log.d(TAG, "getGroupView");  
            // A view is inflated and tagged only when none is offered for reuse; a reused view
            // already carries the holder from an earlier call.
            if(convertView==null) {  
                convertView=View.inflate(SelectUsersAndCarsFromActivity.this, R.layout.expandablelistview_group, null);  
                viewHolder=new ViewHolder();  
                viewHolder.textView=(TextView) convertView.findViewById(R.id.textView1);  
                viewHolder.checkBox=(CheckBox) convertView.findViewById(R.id.checkBox1);  
                viewHolder.imageView=(ImageView) convertView.findViewById(R.id.imageView1);  
                convertView.setTag(viewHolder);  
            }else {  
                viewHolder=(ViewHolder)convertView.getTag();
            }  
            viewHolder.textView.setText(groupDataList.get(groupPosition));  
             // The box is checked when no child is unselected, set before the new listener.
             viewHolder.checkBox.setOnCheckedChangeListener(null);
             // setChecked fires whatever listener is attached, so on a recycled row the previous
             // group's listener would otherwise rewrite every child of that group. An empty group
             // contains no 1 and so shows as checked.
             viewHolder.checkBox.setChecked(!isSelectedList.get(groupPosition).containsValue(1));
             viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {  
			@Override  
			public void onCheckedChanged(CompoundButton buttonView,  
					boolean isChecked) {//flag保存组的选择状态  
				// Checking the group box stores 3 for every child of this group and unchecking
				// stores 1; the redraw then makes the child rows follow.
				int flag;  
                if(isChecked) {  
                    flag=3;  
                }else {  
                    flag=1;  
                }  
                //将本组child全部设置选中或者没选中  
              int size=isSelectedList.get(groupPosition).size();  
              for(int i=0;i<size;i++) {  
                isSelectedList.get(groupPosition).put(i, flag);  
                }  
              notifyDataSetChanged();//监听组框选择后通知子框要刷新数据
			}  
                 });  
            
            // All selected gives p1314, some gives p1315, none gives p1313. An empty group counts
            // 0 of 0 and so takes p1314.
            int count=0;  
            int size=isSelectedList.get(groupPosition).size();  
            for(int i=0;i<size;i++) {  
                if(isSelectedList.get(groupPosition).get(i)==3) {  
                    count++;  
                }  
            }  
            if(count==isSelectedList.get(groupPosition).size()) {  
                viewHolder.checkBox.setButtonDrawable(R.drawable.p1314);  
            }else if(count>0){  
                viewHolder.checkBox.setButtonDrawable(R.drawable.p1315);  
            }else {  
                viewHolder.checkBox.setButtonDrawable(R.drawable.p1313);  
            }  
             // The image shows the expanded state, since onCreate turns off the list's own group
             // indicator.
             if(isExpanded) {  
                 viewHolder.imageView.setBackgroundResource(R.drawable.p134);  
             }else {  
                 viewHolder.imageView.setBackgroundResource(R.drawable.p133);  
            }  
            return convertView;  
        }  
      
        //children的布局加载  
        @Override  
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {  
            ViewHolder viewHolder=null;  
            Log.d(TAG, "getChildView");  
            if(convertView==null) {  
                convertView=View.inflate(SelectUsersAndCarsFromActivity.this, R.layout.expandablelistview_child, null);  
                viewHolder=new ViewHolder();  
                viewHolder.textView=(TextView) convertView.findViewById(R.id.textView1);  
                viewHolder.checkBox=(CheckBox) convertView.findViewById(R.id.checkBox1);  
                viewHolder.imageView=(ImageView) convertView.findViewById(R.id.imageView1);  
                convertView.setTag(viewHolder);  
            }else {  
                viewHolder=(ViewHolder) convertView.getTag();  
            }  
            // The image and the box's state come only from isSelectedList, so a recycled row never
            // keeps an earlier child's checked state.
            viewHolder.checkBox.setChecked(isSelectedList.get(groupPosition).get(childPosition)==3);
            if(isSelectedList.get(groupPosition).get(childPosition)==3) {  
                viewHolder.checkBox.setButtonDrawable(R.drawable.p1314);  
            }else {  
                viewHolder.checkBox.setButtonDrawable(R.drawable.p1313);  
            }  
            viewHolder.textView.setText(childDataList.get(groupPosition).get(childPosition));
            return convertView;  
        }  
   
        /**
         * Children must be selectable for the child-click listener set in onCreate to receive
         * clicks.
         */
        @Override  
        public boolean isChildSelectable(int groupPosition, int childPosition) {  
            return true;  
        }  
 
        /**
         * Builds a text row that fills the parent's width at a fixed 80-pixel height, with the
         * text vertically centred and inset 80 pixels from the left.
         */
        private TextView createView(String content) {  
            AbsListView.LayoutParams layoutParams=new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 80);  
            TextView textView=new TextView(SelectUsersAndCarsFromActivity.this);  
            textView.setLayoutParams(layoutParams);  
            textView.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);  
            textView.setPadding(80, 0, 0, 0);  
            textView.setText(content);  
            return textView;  
        }  
    }  
   
    /**
     * Holds the three widgets found in a group or child row so reused views skip findViewById;
     * both row layouts use the same ids.
     */
    private class ViewHolder  {  
        TextView textView;  
        CheckBox checkBox;  
        ImageView imageView;  
    }  
}
