package b3;

/** Parameters of the book charge-info request. */
public class BookChargeRequest {
    private long bookId;

    public long getBookId() {
        return bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }
}
