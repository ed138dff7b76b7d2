/*
 * Runs a bound service that, when a client calls getMessage through the AIDL binder, queues
 * message 1110 to a handler on a dedicated HandlerThread, so the fetch work leaves the calling
 * thread. pullNewMessage starts a TGetSysMessage request whose result goes to a SysMessageListener
 * built with this service. showNotification turns one system message into a status-bar
 * notification that opens the screen matching its type. onCreate must run first, because it builds
 * the binder, the base notification and the pulling thread that the handler and binder depend on;
 * onDestroy quits that thread and detaches the last request's listener.
 */
package jd.cdyjy.mommywant;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Process;
import android.os.RemoteException;

import jd.cdyjy.mommywant.application.AppPreferences;
import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.json.parser.EntityParser;
import jd.cdyjy.mommywant.http.entities.IGetSysMessageResult;
import jd.cdyjy.mommywant.http.protocal.TGetSysMessage;
import jd.cdyjy.mommywant.ui.ExpertOnlineActivity;
import jd.cdyjy.mommywant.ui.TopicDetailActivity;
import jd.cdyjy.mommywant.ui.WebViewActivity;
import jd.cdyjy.mommywant.ui.home.HomeTabActivity;
import jd.cdyjy.mommywant.util.Logger;

public class GetNotificationService extends Service {

  
    
    /**
     * Created in onCreate and handed to every bind, so clients share one binder instance.
     */
    private MessageBinder binder;
    private HandlerThread handlerThread;
    
    /**
     * Bound to handlerThread's looper in onCreate, so the messages it receives are handled off the
     * main thread.
     */
    Handler handler;
    
    private NotificationManager notificationManager;
    /**
     * Starts as a holder for the icon, ticker text and flags set in initNotification;
     * showNotification copies those into a Builder and then replaces this field with the built
     * notification.
     */
    private Notification notification;
    /**
     * Only the most recent request is kept here, and onDestroy detaches only its listener.
     */
    TGetSysMessage sysMessageTask;

    /**
     * Reuses an existing notification object if one is set, but always refreshes the manager
     * reference.
     */
    private void initNotification(){
        if(notification == null)  
            notification = new Notification();

        notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);  

        notification.icon = R.drawable.ic_launcher;   //设置图标  
        notification.tickerText = getString(R.string.app_name);  
        notification.flags = Notification.FLAG_AUTO_CANCEL;
    }    
      
      
    @Override  
    public IBinder onBind(Intent intent) {  
        Logger.d("TAG", "GetNotificationService     ++++++++++++++++++++++     onBind pid=%s" + Process.myPid());
        return binder;  
    }  
  

    @Override  
    public void onCreate() {  
        Logger.d("TAG", "GetNotificationService    +++++++++++++      onCreate pid=%s" + Process.myPid());
        binder = new MessageBinder();
        initNotification();
    
        handlerThread = new HandlerThread("pullingThread");
        handlerThread.start();
        
        handler = new PullingHandler(this, handlerThread.getLooper());
    }  
    
    @Override 
    public int onStartCommand(Intent intent, int flags, int startId) { 
        Logger.d("TAG", "GetNotificationService    +++++++++++++      onStartCommand  pid=%s" + Process.myPid());
        // START_NOT_STICKY means the system does not recreate the service after killing it; it
        // comes back only through a new start or bind.
        return Service.START_NOT_STICKY; 
    } 
  
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        
        // quit drops any messages still queued for handler, so a pending fetch request is
        // discarded.
        handlerThread.quit();
        
        Logger.d("TAG", "GetNotificationService    +++++++++++++      onDestroy  pid=%s" + Process.myPid());
    
        // Clearing the listener keeps a request that finishes after destruction from reaching the
        // listener built with this service.
        if(sysMessageTask != null){
            sysMessageTask.setOnEventListener(null);
            sysMessageTask = null;
        }
        stopSelf();
    }
    
    @Override
    public boolean onUnbind(Intent intent) {
        Logger.d("TAG", "GetNotificationService    +++++++++++++      onUnbind  pid=%s" + Process.myPid());
        return super.onUnbind(intent);
    }

    public class MessageBinder extends RemoteInterface.Stub {
        
        /**
         * May be called on a binder thread; it only enqueues what 1110, so the caller returns at
         * once and the work runs on the pulling looper.
         */
        @Override
        public void getMessage() throws RemoteException {
            Logger.d("TAG", "GetNotificationService ++++++++++++++ getMessage pid=%s" + Process.myPid());
            // let the pulling thread fetch new messages
            handler.sendEmptyMessage(1110);
        }

    }// end class MessageBinder
    
    
    final  void pullNewMessage(){
        Logger.d("TAG", "GetNotificationService  ++++++++++++++  getNewMessage  pid=%s" + Process.myPid());
        // Each pull makes a new request object and overwrites the field; an earlier request still
        // running keeps its own listener.
        sysMessageTask = new TGetSysMessage();
        sysMessageTask.setOnEventListener(new SysMessageListener(this));
        sysMessageTask.execute();  
    }
    
    
    final void showNotification(IGetSysMessageResult.Message msg) {
        String appName = getString(R.string.app_name);
        // The last used id is kept in preferences, so ids keep rising across service restarts.
        int notificationId = AppPreferences.getInt(getApplicationContext(), "notificationid");
        
        Intent intent = new Intent();
        // Chooses the target screen from messageType. When parsing the redirect JSON yields null,
        // or the type is not 0 to 3, the intent stays without a target class or extras, and the
        // notification is still posted.
        switch(msg.messageType) {
            case 0: // 转到首页
                intent.setClass(GetNotificationService.this, HomeTabActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP); 
                break;
            case 1: // 转到活动页
            {
                IGetSysMessageResult.PortInfo portInfo = EntityParser.parse(new JsonBuilder(msg.redirectJson), IGetSysMessageResult.PortInfo.class);
                if (null != portInfo) {
                        // Appends activityId with & when the URL already has a query, else with ?;
                        // for example page?a=1 becomes page?a=1&activityId=7, and page becomes
                        // page?activityId=7.
                        if(portInfo.murl.contains("?")){
                            intent.putExtra("url", portInfo.murl+"&activityId="+portInfo.activityId);
                        }else{
                            intent.putExtra("url", portInfo.murl+"?activityId="+portInfo.activityId);
                        }
                            
                        intent.putExtra("title", portInfo.title);
                        intent.putExtra("logo", portInfo.logo);
                        intent.putExtra("share", true);

                        // isExternal is true unless the URL contains the portal prefix.
                        if (!portInfo.murl.contains("http://portal.example/"))
                            intent.putExtra("isExternal", true);
                        else
                            intent.putExtra("isExternal", false);
                        intent.putExtra("des", portInfo.description);
                        intent.putExtra("id", portInfo.activityId);
                        intent.setClass(GetNotificationService.this, WebViewActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    
                }
            }
                break;
            case 2: // 回复，转到帖子详情
            {
                IGetSysMessageResult.TopicReplayInfo info = EntityParser.parse(new JsonBuilder(msg.redirectJson), IGetSysMessageResult.TopicReplayInfo.class);
                if (null != info) {
                    // For replies the notification title becomes the topic title instead of the
                    // app name.
                    appName = info.title;
                    intent.putExtra("topicid", info.topicId);
                    intent.putExtra("shouldGotoQuanzi", true);
                    intent.setClass(GetNotificationService.this, TopicDetailActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
            }
            break;
            case 3: // 专家在线，转到专家在线页面
            {
                IGetSysMessageResult.ExpertOnlineInfo info = EntityParser.parse(new JsonBuilder(msg.redirectJson), IGetSysMessageResult.ExpertOnlineInfo.class);
                if (null != info) {
                    // Same title override as for replies.
                    appName = info.title;
                    intent.putExtra("activeId", info.activityId);
                    intent.setClass(GetNotificationService.this, ExpertOnlineActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
            }
            break;
        }
        // Wraps to 0 once the next id would reach Integer.MAX_VALUE. For example, a stored 4 gives
        // 5, which is saved and then used as both the PendingIntent request code and the
        // notification id.
        int newId = notificationId + 1 >= Integer.MAX_VALUE ? 0 : notificationId + 1;
        AppPreferences.putInt(ApplicationImpl.getInstance(), "notificationid", newId);
        
        notification.when = System.currentTimeMillis(); //设置时间发生变化  
        // A distinct request code per notification, together with FLAG_UPDATE_CURRENT, keeps each
        // PendingIntent and its extras apart from earlier ones instead of overwriting them.
        PendingIntent pi = PendingIntent.getActivity(GetNotificationService.this, newId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Icon, ticker and time are read from the current field before the field is replaced, so
        // the next call reads them from the built notification.
        notification = new Notification.Builder(GetNotificationService.this).setSmallIcon(notification.icon).setTicker(notification.tickerText).setWhen(notification.when).setAutoCancel(true).setContentTitle(appName).setContentText(msg.content).setContentIntent(pi).build(); //处理notification对象  
        // Posting under a new id adds a notification rather than replacing the previous one.
        notificationManager.notify(newId, notification);  
    }
}
