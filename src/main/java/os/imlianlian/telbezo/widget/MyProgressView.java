/*
 * Compound view that inflates a progress layout (a frame holding a track layout and a bar layout)
 * and schedules progress updates through a ProgressHandler. showProgress sets the bar's background
 * at once but hands the numbers to the handler in a message delayed by 200 ms, so whatever the
 * handler does with them happens later.
 */
package os.imlianlian.telbezo.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import os.imlianlian.telbezo.R;

public class MyProgressView extends LinearLayout {
    LinearLayout trackLayout,barLayout;
    Context context;
    FrameLayout progressFrame;
    /**
     * Created in initViews, and created again in showProgress if it is missing.
     */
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
        trackLayout = (LinearLayout) findViewById(R.id.progress_ll1); 
        barLayout = (LinearLayout) findViewById(R.id.progress_ll2);
        initHandler(); 
  
    }
    
    private void initHandler(){
    	handler = new ProgressHandler(this);
    }
  
   /**
    * 显示进度栏 
    * @param progress
    * @param total
    * @param barBackground
    */
    public void showProgress(int progress, int total,int barBackground) {  
    	if(handler==null){
    		this.initHandler();
    	}
    	
    	//动态设置进度栏的背景图
    	barLayout.setBackgroundResource(barBackground); 
    	
    	// The message carries what=2, with progress in arg1 and total in arg2. Each call posts its
    	// own message, so calls in quick succession are each delivered about 200 ms after they
    	// were made.
    	Message msg = new Message();
    	msg.what=2;
    	msg.arg1=progress;
    	msg.arg2=total;
    	handler.sendMessageDelayed(msg, 200);

    }  
  
}
