/*
 * Tapping the country row requests the country list from the account server with UpdateQuery's
 * JSON for the context as the body; the response opens the picker through
 * CountriesResponseCallback.
 */
package com.melsavio.account.bind;

import android.view.View;

import com.melsavio.account.request.RequestParams;
import com.melsavio.account.request.RequestTask;
import com.melsavio.api.UpdateQuery;

final class CountryListClickListener implements View.OnClickListener {

    final BindDetailView owner;

    CountryListClickListener(BindDetailView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // 拉取国家列表GET /v1/user/countries
        RequestParams params = new RequestParams();
        params.url = "/v1/user/countries";
        UpdateQuery updateQuery = new UpdateQuery();
        // getBytes encodes with the platform default charset.
        params.body = updateQuery.toJsonString(owner.context).getBytes();
        new RequestTask(owner.context, params, new CountriesResponseCallback(this));
    }
}
