/*
 * Turns Retrofit error responses into messages for the user, shown as dialogs, snackbars or a
 * toast. Each method parses errorBody() with a Gson adapter for ErrorResponse before it looks at
 * the HTTP code, so a body that fails to parse yields a fixed text from ServiceErrorMessages even
 * where the code would pick its own text. The dialog methods map parse failures by exception type:
 * IllegalStateException to 1098, MalformedJsonException to 1097, other IOException to 1096 and
 * anything else to 1099. The snackbar methods handle IOException separately.
 */
package com.elrador.onlinebris.api;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.MalformedJsonException;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.api.models.BasicResponseArr;
import com.elrador.onlinebris.api.models.BasicResponseObj;
import com.elrador.onlinebris.api.models.ErrorResponse;
import com.elrador.onlinebris.api.models.banking.BankingBasicResponse;

import app.account.picker.AppDialogs;

import com.rylabs.rylibrary.snackbar.SnackbarUtils;

import java.io.IOException;

import retrofit2.Response;

public class ErrorResponseHandler
{
    /**
     * Returns the parsed body. When parsing fails it shows a dialog under the alert header and
     * returns null, so callers must handle null.
     */
    public static ErrorResponse parseErrorResponse(Context context, Response<BankingBasicResponse> response)
    {
        TypeAdapter jsonAdapter = new Gson().getAdapter(ErrorResponse.class);
        ErrorResponse errorResponse = null;
        String message;

        //1098
        try
        {
            // Catch order matters: IllegalStateException gives 1098, MalformedJsonException gives 1097,
            // IOException gives 1096, and anything else gives 1099.
            errorResponse = (ErrorResponse) jsonAdapter.fromJson(response.errorBody().string());
            return errorResponse;
        }
        catch (IllegalStateException illegalState)
        {
            message = ServiceErrorMessages.serviceUnavailable1098;
        }
        catch (MalformedJsonException jsonSyntax)
        {
            //1097
            message = ServiceErrorMessages.serviceUnavailable1097;
        }
        catch (IOException io)
        {
            //1096
            message = ServiceErrorMessages.serviceUnavailable1096;
        }
        catch (Exception e)
        {
            //1099
            message = ServiceErrorMessages.serviceUnavailable1099;
        }

        AppDialogs.showInfoDialog(context, message, context.getString(R.string.dialog_header_txt_alert));
        return errorResponse;
    }

    /**
     * Example: message "M" with status 401 gives "M (401)".
     */
    private static String formatErrorMessage(ErrorResponse errorResponse)
    {
        return errorResponse.getMessage()+" ("+errorResponse.getStatus()+")";
    }

    /**
     * For plain object responses. A parsed body on code 400 is replaced by the 1040 text; any
     * other code shows the server message with its status.
     */
    public static void showErrorDialog(
            Context context, Response<BasicResponseObj> response, String title)
    {
        TypeAdapter jsonAdapter = new Gson().getAdapter(ErrorResponse.class);
        String message;

        //1098
        try
        {
            // Parsing runs before the code test, so a 400 whose body fails to parse shows a
            // parse-failure code, not 1040.
            ErrorResponse errorResponse = (ErrorResponse) jsonAdapter.fromJson(response.errorBody().string());

            //1040
            message = (response.code() == 400)
                    ? ServiceErrorMessages.serviceUnavailable1040
                    : formatErrorMessage(errorResponse);

            AppDialogs.showInfoDialog(context, message, title);

            return;
        }
        catch (IllegalStateException illegalState)
        {
            message = ServiceErrorMessages.serviceUnavailable1098;
        }
        catch (MalformedJsonException jsonSyntax)
        {
            //1097
            message = ServiceErrorMessages.serviceUnavailable1097;
        }
        catch (IOException io)
        {
            //1096
            message = ServiceErrorMessages.serviceUnavailable1096;
        }
        catch (Exception e)
        {
            //1099
            message = ServiceErrorMessages.serviceUnavailable1099;
        }

        AppDialogs.showInfoDialog(context, message, title);
    }

    /**
     * An IOException, malformed JSON included, shows nothing; any other exception shows code 1099.
     */
    public static void showErrorSnackbar(View targetView, Response<BasicResponseArr> response)
    {
        TypeAdapter jsonAdapter = new Gson().getAdapter(ErrorResponse.class);
        ErrorResponse errorResponse;
        String message;
        try
        {
            errorResponse = (ErrorResponse) jsonAdapter.fromJson(response.errorBody().string());

            //1040
            if(response.code() == 400)
            {
                SnackbarUtils.make(targetView, ServiceErrorMessages.serviceUnavailable1040).show();
            }
            else
            {
                message = formatErrorMessage(errorResponse);
                SnackbarUtils.make(targetView, message).show();
            }
        }
        catch (IOException io)
        {
            io.printStackTrace();
        }
        catch (RuntimeException e)
        {
            //1099
            SnackbarUtils.make(targetView, ServiceErrorMessages.serviceUnavailable1099).show();
        }
    }

    /**
     * Banking responses: 500 shows 1050 without reading the body. After a successful parse, 400
     * shows 1040, 404 shows 1041 and 403 opens the duplicate-device dialog with the server
     * message; other codes show nothing. Parse failures use the alert header instead of title.
     */
    @Deprecated
    public static void showBankingErrorDialog(
            Context context, Response<BankingBasicResponse> response, String title)
    {
        String message;
        if(response.code() == 500)
        {
            message = ServiceErrorMessages.serviceUnavailable1050;
            AppDialogs.showInfoDialog(context, message, title);
            return;
        }

        TypeAdapter jsonAdapter = new Gson().getAdapter(ErrorResponse.class);
        try
        {
            ErrorResponse errorResponse = (ErrorResponse) jsonAdapter.fromJson(response.errorBody().string());
            switch (response.code())
            {
                case 400:
                    message = ServiceErrorMessages.serviceUnavailable1040;
                    AppDialogs.showInfoDialog(context, message, title);
                    break;

                case 404:
                    message = ServiceErrorMessages.serviceUnavailable1041;
                    AppDialogs.showInfoDialog(context, message, title);
                    break;

                case 403:
                    AppDialogs.showDuplicateDeviceDialog(context, errorResponse.getMessage());
                    break;
            }
        }
        catch (IllegalStateException illegalState)
        {
            message = ServiceErrorMessages.serviceUnavailable1098;
            AppDialogs.showInfoDialog(context, message, context.getString(R.string.dialog_header_txt_alert));
        }
        catch (MalformedJsonException jsonSyntax)
        {
            //1097
            message = ServiceErrorMessages.serviceUnavailable1097;
            AppDialogs.showInfoDialog(context, message, context.getString(R.string.dialog_header_txt_alert));
        }
        catch (IOException io)
        {
            //1096
            message = ServiceErrorMessages.serviceUnavailable1096;
            AppDialogs.showInfoDialog(context, message, context.getString(R.string.dialog_header_txt_alert));
        }
        catch (Exception e)
        {
            //1099
            message = ServiceErrorMessages.serviceUnavailable1099;
            AppDialogs.showInfoDialog(context, message, context.getString(R.string.dialog_header_txt_alert));
        }
    }

    /**
     * Like showErrorSnackbar, but an IOException shows its message as a short toast.
     */
    public static void showErrorSnackbarOrToast(View view, Response<BasicResponseObj> response)
    {
        TypeAdapter jsonAdapter = new Gson().getAdapter(ErrorResponse.class);

        try
        {
            // Same order as the snackbar method: parse first, then 400 maps to 1040 and any other
            // code to message and status.
            ErrorResponse errorResponse = (ErrorResponse) jsonAdapter.fromJson(response.errorBody().string());
            if(response.code() == 400)
            {
                SnackbarUtils.make(view, ServiceErrorMessages.serviceUnavailable1040).show();
            }
            else
            {
                SnackbarUtils.make(view, formatErrorMessage(errorResponse)).show();
            }
        }
        catch (IOException io)
        {
            io.printStackTrace();
            Toast.makeText(view.getContext(), io.getMessage(), Toast.LENGTH_SHORT).show();
        }
        catch (RuntimeException e)
        {
            //1099
            SnackbarUtils.make(view, ServiceErrorMessages.serviceUnavailable1099).show();
        }
    }
}
