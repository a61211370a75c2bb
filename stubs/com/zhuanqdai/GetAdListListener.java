// Stand-in for the Dianle offer wall SDK: the answer to a list request.
package com.zhuanqdai;

import java.util.List;

public interface GetAdListListener {
	void getAdListSucceeded(List list);

	void getAdListFailed(String message);
}
