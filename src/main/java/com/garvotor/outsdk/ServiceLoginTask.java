/*
 * Login task that runs an AuthorizeTask with the flow's activity, intent and listener, and routes
 * its result through a ServiceResponseListener bound to this task. unregister removes the task
 * from the flow's task collection.
 */
package com.garvotor.outsdk;

final class ServiceLoginTask extends TimedLoginTask {

    private ResultListener listener = new ServiceResponseListener(this);
    final SdkLoginFlow helper;

    public ServiceLoginTask(SdkLoginFlow sdkLoginFlow, LoginParams loginParams,
            LoginCallback2 loginCallback) {
        // The start time is taken at construction, so the minimum delay counts from here, not from
        // execute.
        super(System.currentTimeMillis(), loginParams, loginCallback);
        helper = sdkLoginFlow;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.garvotor.outsdk.TimedLoginTask#execute()
     */
    @Override
    public final void execute() {
        new AuthorizeTask(helper.activity, helper.intent, request,
                helper.listener).executeWith(listener);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.garvotor.outsdk.TimedLoginTask#unregister()
     */
    @Override
    protected final void unregister() {
        helper.tasks.remove(this);
    }

}
