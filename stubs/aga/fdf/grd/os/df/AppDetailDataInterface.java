// Stand-in for the Youmi offer wall SDK: the answer to a detail request.
package aga.fdf.grd.os.df;

import android.content.Context;

public interface AppDetailDataInterface {
	void onLoadAppDetailDataSuccess(Context context, AppDetailObject detail);

	void onLoadAppDetailDataFailed();

	void onLoadAppDetailDataFailedWithErrorCode(int errorCode);
}
