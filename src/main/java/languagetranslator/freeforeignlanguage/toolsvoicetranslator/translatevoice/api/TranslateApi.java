package languagetranslator.freeforeignlanguage.toolsvoicetranslator.translatevoice.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import languagetranslator.freeforeignlanguage.toolsvoicetranslator.translatevoice.model.TextPayload;

/**
 * Yandex Translate API v1.5. lang is the pair as "from-to", for example "en-es".
 */
public interface TranslateApi {
    @GET("api/v1.5/tr.json/translate")
    Call<TextPayload> translate(@Query("key") String key, @Query("text") String text,
            @Query("lang") String lang);
}
