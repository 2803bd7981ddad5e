/*
 * Declares the single Retrofit GET call that requests app update data as an AppupdateResponse.
 */
package ir.mellevio.epizod.remote;

import ir.mellevio.epizod.model.AppupdateResponse;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ApiInterface {

    @GET("GetDataController.php?action=appUpdate&platform=1")
    Call<AppupdateResponse> checkAppUpdate();
}
