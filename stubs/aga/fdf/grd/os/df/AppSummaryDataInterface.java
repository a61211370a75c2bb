// Stand-in for the Youmi offer wall SDK: the answer to a list request.
package aga.fdf.grd.os.df;

import android.content.Context;

public interface AppSummaryDataInterface {
	void onLoadAppSumDataSuccess(Context context, AppSummaryObjectList list);

	void onLoadAppSumDataFailedWithErrorCode(int errorCode);

	void onLoadAppSumDataFailed();
}
