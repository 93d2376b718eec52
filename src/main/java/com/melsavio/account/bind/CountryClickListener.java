/*
 * When the country row is tapped, posts a request for the country list and passes the reply to
 * CountriesResponseHandler. That handler keeps a reference back here to reach the RegisterView.
 */
package com.melsavio.account.bind;

import android.view.View;

import com.melsavio.account.request.RequestParams;
import com.melsavio.account.request.RequestTask;
import com.melsavio.api.UpdateQuery;

final class CountryClickListener implements View.OnClickListener {
    final RegisterView view;

    CountryClickListener(RegisterView owner) {
        this.view = owner;
    }

    @Override
    public void onClick(View v) {
        RequestParams params = new RequestParams();
        params.url = "/v1/user/countries";
        params.dismissDialog = true;

        UpdateQuery updateQuery = new UpdateQuery();
        // The body is just the UpdateQuery JSON built from the context, with no extra fields.
        params.body = updateQuery.toJsonString(view.context).getBytes();
        // The RequestTask instance is not kept; the outcome arrives only through the handler.
        new RequestTask(view.context, params, new CountriesResponseHandler(this));
    }
}
