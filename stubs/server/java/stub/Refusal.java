package stub;

/**
 * Stand-in servers: a request that is understood but refused (wrong password, no such listing,
 * not enough funds). Each channel turns it into its own error reply with this message.
 */
final class Refusal extends Exception {

    private static final long serialVersionUID = 1L;

    Refusal(String message) {
        super(message);
    }
}
