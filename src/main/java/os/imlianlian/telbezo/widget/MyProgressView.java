package os.imlianlian.telbezo.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import os.imlianlian.telbezo.R;

/**
 * Inflates include_comm_progress and applies progress values through ProgressHandler.
 */
public class MyProgressView extends LinearLayout {
    LinearLayout progressLayout1,progressLayout2;
    Context context;
    FrameLayout progressFrame;
    private Handler handler;
	public MyProgressView(Context context) {
        super(context);
        this.context =context;
        initViews();
    }

    public MyProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        initViews();
    }

    private void initViews() {
 
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        inflater.inflate(R.layout.include_comm_progress, this);  
        progressFrame = (FrameLayout)findViewById(R.id.progress_fl);
        progressLayout1 = (LinearLayout) findViewById(R.id.progress_ll1); 
        progressLayout2 = (LinearLayout) findViewById(R.id.progress_ll2);
        initHandler(); 
  
    }
    
    private void initHandler(){
    	handler = new ProgressHandler(this);
    }
  
   /**
    * 显示进度栏 
    * @param mainprogress
    * @param hiddenprogress
    * @param pg_bg
    */
    public void showProgress(int mainprogress, int hiddenprogress,int pg_bg) {  
    	// Recreate the handler if it is missing so the post below always has a target.
    	if(handler==null){
    		this.initHandler();
    	}
    	
    	//动态设置进度栏的背景图
    	progressLayout2.setBackgroundResource(pg_bg); 
    	
    	// The background changes at once, but the progress values arrive only when this message is
    	// delivered 200 ms later. Earlier pending messages are not removed, so rapid calls are
    	// delivered in order.
    	Message msg = new Message();
    	msg.what=2;
    	msg.arg1=mainprogress;
    	msg.arg2=hiddenprogress;
    	handler.sendMessageDelayed(msg, 200);

    }  
  
}
