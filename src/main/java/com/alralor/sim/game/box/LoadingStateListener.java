/*
 * Callback that sets the activity's static mLoadingTestConfig flag when a service call starts and
 * clears it when the call completes.
 */
package com.alralor.sim.game.box;

import com.alralor.sim.game.box.task.ServiceCallTask;

/**
 * 加载测试配置的状态回调
 */
final class LoadingStateListener implements ServiceCallTask.Callback {

	@Override
	public void onStart() {
		UnityPlayerActivity.mLoadingTestConfig = true;
	}

	@Override
	public void onComplete() {
		UnityPlayerActivity.mLoadingTestConfig = false;
	}
}
