package com.android.taskthread;

/**
 * Work split for DataTask: the first method runs off the UI thread, the second on it.
 */
public interface IAsyncCallback<Params,Progress,Result>{

	/**
	 * 后台处理
	 * @param params
	 * @return
	 */
	Result workToDo(Params... params);
	
	/**
	 * 完成后的处理
	 * @param result
	 */
	void onComplete(Result result);
}
