/*
 * Screen contract that lets the presenter read the launch intent and push the images to show.
 */
package com.altania.wapp.ui.maintain.defects.picker.worker;

import android.content.Context;
import android.content.Intent;

import java.util.List;

public interface ImageBrowseView
{
	Context getMyContext();

	Intent getDataIntent();

	void setImageBrowse(List<String> images, int position);
}
