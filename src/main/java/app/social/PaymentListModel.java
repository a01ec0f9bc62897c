/*
 * Holds one payment record as eight strings and copies creationTime into date as well. equals,
 * hashCode and toString cover the eight constructor values and skip date, which always equals
 * creationTime, so two models that are equal also agree on date.
 */
package app.social;

import java.util.Objects;

public final class PaymentListModel {

    public final String url;
    public final String type;
    public final String creationTime;
    public final String orderId;
    public final String amount;
    public final String pdfUrl;
    public final String duration;
    public final String location;
    /** creationTime under the name PaymentListAdapter reads. */
    public final String date;

    /**
     * The argument order must match the caller in PaymentsResponseHandler, which passes
     * contentURL, contentType, creationTime, paymentID, amount, pdf, duration and contentLocation
     * in that order.
     */
    public PaymentListModel(String url, String type, String creationTime, String odID, String amount, String pdfurl, String duration, String location) {
        this.url = url;
        this.type = type;
        this.creationTime = creationTime;
        this.orderId = odID;
        this.amount = amount;
        this.pdfUrl = pdfurl;
        this.duration = duration;
        this.location = location;
        this.date = creationTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PaymentListModel)) {
            return false;
        }
        PaymentListModel other = (PaymentListModel) o;
        return Objects.equals(url, other.url) && Objects.equals(type, other.type)
                && Objects.equals(creationTime, other.creationTime) && Objects.equals(orderId, other.orderId)
                && Objects.equals(amount, other.amount) && Objects.equals(pdfUrl, other.pdfUrl)
                && Objects.equals(duration, other.duration) && Objects.equals(location, other.location);
    }

    @Override
    public int hashCode() {
        // A standard 31-multiplier fold. Null fields hash to 0 through Objects.hashCode, so a
        // model whose fields are all null hashes to 0.
        int result = Objects.hashCode(url);
        result = result * 31 + Objects.hashCode(type);
        result = result * 31 + Objects.hashCode(creationTime);
        result = result * 31 + Objects.hashCode(orderId);
        result = result * 31 + Objects.hashCode(amount);
        result = result * 31 + Objects.hashCode(pdfUrl);
        result = result * 31 + Objects.hashCode(duration);
        return result * 31 + Objects.hashCode(location);
    }

    @Override
    public String toString() {
        // Prints odID and pdfurl under the constructor parameter names, not the field names
        // orderId and pdfUrl.
        return "PaymentListModel(url=" + url + ", type=" + type + ", creationTime=" + creationTime
                + ", odID=" + orderId + ", amount=" + amount + ", pdfurl=" + pdfUrl
                + ", duration=" + duration + ", location=" + location + ")";
    }
}
