/*
 * Carries the data of one notification request: an event type, offer and location numbers, a cvt
 * string, a token string, a GMT timestamp string with an int offset, and the title, body, button
 * texts and action URL of a message, serialized through kotlinx.serialization under snake_case
 * names. Code builds it with the twelve-argument constructor, which rejects null strings, or with
 * the defaults-mask constructor, which can put "LOCATION_GEOFENCE" in place of the event type.
 * Decoding goes through $serializer.deserialize into the seen-mask constructor, where the event
 * type is the only optional element. Encoding goes through write$Self, which can leave that
 * element out when it holds the default. Element indices 0 to 11 must stay aligned across the
 * descriptor, childSerializers, write$Self and the decode switch.
 */
package com.dalverix.typerks.models;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

@Serializable
public final class MessageRequest {

    public static final Companion Companion = new Companion(null);
    /**
     * Static shortcut to Companion.serializer(), so callers can get the serializer from the class
     * itself.
     */
    public static KSerializer<MessageRequest> serializer() { return Companion.serializer(); }
   
    private final String acceptActionURL;
    private final String acceptButtonText;
    private final String cancelButtonText;
   
    private final String cvt;
    private final String eventType;
    private final String firebaseToken;
    private final int gmtOffset;
    private final String messageBody;
    private final String messageTitle;

    private final String notificationTimestampGMT;
    /**
     * On the wire offerKey is element 1 and locationKey element 2, so the declaration order of
     * these fields does not match the element order.
     */
    private final int locationKey;
    private final int offerKey;

    /**
     * Each of the nine String arguments is checked for null before any field is set, failing with
     * an exception that names the parameter; the three ints take any value.
     */
    public MessageRequest(String eventType, int offerKey, int locationKey, String cvt, String firebaseToken,
                          String notificationTimestampGMT, int gmtOffset, String messageTitle, String messageBody,
                          String acceptButtonText, String acceptActionURL, String cancelButtonText)
    {
        Intrinsics.checkNotNullParameter(eventType, "eventType");
        Intrinsics.checkNotNullParameter(cvt, "cvt");
        Intrinsics.checkNotNullParameter(firebaseToken, "firebaseToken");
        Intrinsics.checkNotNullParameter(notificationTimestampGMT, "notificationTimestampGMT");
        Intrinsics.checkNotNullParameter(messageTitle, "messageTitle");
        Intrinsics.checkNotNullParameter(messageBody, "messageBody");
        Intrinsics.checkNotNullParameter(acceptButtonText, "acceptButtonText");
        Intrinsics.checkNotNullParameter(acceptActionURL, "acceptActionURL");
        Intrinsics.checkNotNullParameter(cancelButtonText, "cancelButtonText");
        this.eventType=eventType;
        this.offerKey=offerKey;
        this.locationKey=locationKey;
        this.cvt=cvt;
        this.firebaseToken=firebaseToken;
        this.notificationTimestampGMT=notificationTimestampGMT;
        this.gmtOffset=gmtOffset;
        this.messageTitle=messageTitle;
        this.messageBody=messageBody;
        this.acceptButtonText=acceptButtonText;
        this.acceptActionURL=acceptActionURL;
        this.cancelButtonText=cancelButtonText;
    }

    // Bit 0 of defaultsMask selects the default event type instead of the given one.
    public MessageRequest(String eventType, int offerKey, int locationKey, String cvt, String firebaseToken,
                          String notificationTimestampGMT, int gmtOffset, String messageTitle, String messageBody,
                          String acceptButtonText, String acceptActionURL, String cancelButtonText,
                          int defaultsMask, DefaultConstructorMarker defaultConstructorMarker)
    {
        // When bit 0 is set the eventType argument is discarded, so a caller may pass null there;
        // every other argument still goes through the null checks of the main constructor, and
        // bits above bit 0 have no effect.
        this((defaultsMask & 1) != 0 ? "LOCATION_GEOFENCE" : eventType, offerKey, locationKey, cvt, firebaseToken,
                notificationTimestampGMT, gmtOffset, messageTitle, messageBody, acceptButtonText, acceptActionURL,
                cancelButtonText);
    }

    /**
     * Decoder constructor: seenMask has one bit per element index, from the bit worth 1 for
     * event_type up to the bit worth 0x800 for cancel_button_text. It makes no null checks of its
     * own and relies on the mask to show which elements were present.
     */
    public MessageRequest(int seenMask, String eventType, int offerKey, int locationKey, String cvt, String firebaseToken, String notificationTimestampGMT, int gmtOffset, String messageTitle, String messageBody, String acceptButtonText, String acceptActionURL, String cancelButtonText, SerializationConstructorMarker serializationConstructorMarker) {
        // Every field except the event type is required; each bit of seenMask marks one that was read.
        if (4094 != (seenMask & 4094)) {
            // 4094 has every bit from 1 to 11 set, so it covers each element except event_type.
            // Example: input without cvt lacks the bit worth 8, giving for instance 4095 - 8 =
            // 4087, and 4087 & 4094 = 4086, which differs from 4094, so this throws.
            PluginExceptionsKt.throwMissingFieldException(seenMask, 4094, $serializer.INSTANCE.getDescriptor());
        }
        // Example: input with every element but event_type yields mask 4094, which passes the
        // check above, and the clear bit 0 selects the default event type here.
        if ((seenMask & 1) == 0) {
            this.eventType = "LOCATION_GEOFENCE";
        } else {
            this.eventType = eventType;
        }
        this.offerKey = offerKey;
        this.locationKey = locationKey;
        this.cvt = cvt;
        this.firebaseToken = firebaseToken;
        this.notificationTimestampGMT = notificationTimestampGMT;
        this.gmtOffset = gmtOffset;
        this.messageTitle = messageTitle;
        this.messageBody = messageBody;
        this.acceptButtonText = acceptButtonText;
        this.acceptActionURL = acceptActionURL;
        this.cancelButtonText = cancelButtonText;
    }

    /**
     * Writes elements 0 to 11 in descriptor order into a structure the caller has opened. Only
     * element 0 can be skipped; every later element is written each time.
     */
    public static final void write$Self(MessageRequest messageRequest, CompositeEncoder output, SerialDescriptor serialDescriptor) {
        Intrinsics.checkNotNullParameter(messageRequest, "self");
        Intrinsics.checkNotNullParameter(output, "output");
        Intrinsics.checkNotNullParameter(serialDescriptor, "serialDesc");
        // The event type is written when the format asks for defaults to be encoded or when it
        // differs from "LOCATION_GEOFENCE"; otherwise it is left out, and decoding restores the
        // same value through the clear mask bit, so a round trip keeps it.
        if (output.shouldEncodeElementDefault(serialDescriptor, 0) || !Intrinsics.areEqual(messageRequest.eventType, "LOCATION_GEOFENCE")) {
            output.encodeStringElement(serialDescriptor, 0, messageRequest.eventType);
        }
        output.encodeIntElement(serialDescriptor, 1, messageRequest.offerKey);
        output.encodeIntElement(serialDescriptor, 2, messageRequest.locationKey);
        output.encodeStringElement(serialDescriptor, 3, messageRequest.cvt);
        output.encodeStringElement(serialDescriptor, 4, messageRequest.firebaseToken);
        output.encodeStringElement(serialDescriptor, 5, messageRequest.notificationTimestampGMT);
        output.encodeIntElement(serialDescriptor, 6, messageRequest.gmtOffset);
        output.encodeStringElement(serialDescriptor, 7, messageRequest.messageTitle);
        output.encodeStringElement(serialDescriptor, 8, messageRequest.messageBody);
        output.encodeStringElement(serialDescriptor, 9, messageRequest.acceptButtonText);
        output.encodeStringElement(serialDescriptor, 10, messageRequest.acceptActionURL);
        output.encodeStringElement(serialDescriptor, 11, messageRequest.cancelButtonText);
    }

    /**
     * Checks all twelve fields in constructor order, comparing ints directly and strings with
     * null-tolerant equality, and stops at the first mismatch.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MessageRequest)) {
            return false;
        }
        MessageRequest messageRequest = (MessageRequest) obj;
        if (!Intrinsics.areEqual(this.eventType, messageRequest.eventType)) {
            return false;
        }
        if (this.offerKey != messageRequest.offerKey) {
            return false;
        }
        if (this.locationKey != messageRequest.locationKey) {
            return false;
        }
        if (!Intrinsics.areEqual(this.cvt, messageRequest.cvt)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.firebaseToken, messageRequest.firebaseToken)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.notificationTimestampGMT, messageRequest.notificationTimestampGMT)) {
            return false;
        }
        if (this.gmtOffset != messageRequest.gmtOffset) {
            return false;
        }
        if (!Intrinsics.areEqual(this.messageTitle, messageRequest.messageTitle)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.messageBody, messageRequest.messageBody)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.acceptButtonText, messageRequest.acceptButtonText)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.acceptActionURL, messageRequest.acceptActionURL)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.cancelButtonText, messageRequest.cancelButtonText)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Folds the twelve fields with the 31 multiplier in the same order as equals, with the
        // ints entering as their own values, so equal objects hash alike; int overflow along the
        // way wraps around.
        return (((((((((((((((((((((this.eventType.hashCode() * 31) + this.offerKey) * 31) + this.locationKey) * 31) + this.cvt.hashCode()) * 31) + this.firebaseToken.hashCode()) * 31) + this.notificationTimestampGMT.hashCode()) * 31) + this.gmtOffset) * 31) + this.messageTitle.hashCode()) * 31) + this.messageBody.hashCode()) * 31) + this.acceptButtonText.hashCode()) * 31) + this.acceptActionURL.hashCode()) * 31) + this.cancelButtonText.hashCode();
    }

    public String toString() {
        return "MessageRequest(eventType=" + this.eventType + ", offerKey=" + this.offerKey + ", locationKey=" + this.locationKey + ", cvt=" + this.cvt + ", firebaseToken=" + this.firebaseToken + ", notificationTimestampGMT=" + this.notificationTimestampGMT + ", gmtOffset=" + this.gmtOffset + ", messageTitle=" + this.messageTitle + ", messageBody=" + this.messageBody + ", acceptButtonText=" + this.acceptButtonText + ", acceptActionURL=" + this.acceptActionURL + ", cancelButtonText=" + this.cancelButtonText + ")";
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final KSerializer<MessageRequest> serializer() {
            return $serializer.INSTANCE;
        }
    }

    public static final class $serializer implements GeneratedSerializer<MessageRequest> {
        public static final $serializer INSTANCE = new $serializer();
        public static final SerialDescriptor descriptor;

        static {
            // Twelve elements; only event_type carries the optional flag, matching the mask 4094
            // in the constructor, which leaves out bit 0, and the default handling in write$Self.
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.dalverix.typerks.models.MessageRequest", INSTANCE, 12);
            serialDescriptor.addElement("event_type", true);
            serialDescriptor.addElement("offer_key", false);
            serialDescriptor.addElement("location_key", false);
            serialDescriptor.addElement("cvt", false);
            serialDescriptor.addElement("firebase_token", false);
            serialDescriptor.addElement("notification_timestamp_gmt", false);
            serialDescriptor.addElement("gmt_offset", false);
            serialDescriptor.addElement("message_title", false);
            serialDescriptor.addElement("message_body", false);
            serialDescriptor.addElement("accept_button_text", false);
            serialDescriptor.addElement("accept_action_url", false);
            serialDescriptor.addElement("cancel_button_text", false);
            descriptor = serialDescriptor;
        }

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            IntSerializer intSerializer = IntSerializer.INSTANCE;
            // Index-aligned with the descriptor: ints at 1, 2 and 6, strings everywhere else.
            return new KSerializer[]{stringSerializer, intSerializer, intSerializer, stringSerializer, stringSerializer,
                    stringSerializer, intSerializer, stringSerializer, stringSerializer, stringSerializer,
                    stringSerializer, stringSerializer};
        }

        @Override
        public MessageRequest deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder compositeDecoder = decoder.beginStructure(descriptor);
            String eventType;
            int offerKey;
            int locationKey;
            String cvt;
            String firebaseToken;
            String notificationTimestampGMT;
            int gmtOffset;
            String messageTitle;
            String messageBody;
            String acceptButtonText;
            String acceptActionURL;
            String cancelButtonText;
            // Starting at zero matters on the element-by-element path, where each element read ORs
            // in its own bit.
            int seenMask = 0;
            // In-order decoding reads every element, event_type included, so the mask is the full
            // 4095 and the decoded event type is kept.
            if (compositeDecoder.decodeSequentially()) {
                eventType = compositeDecoder.decodeStringElement(descriptor, 0);
                offerKey = compositeDecoder.decodeIntElement(descriptor, 1);
                locationKey = compositeDecoder.decodeIntElement(descriptor, 2);
                cvt = compositeDecoder.decodeStringElement(descriptor, 3);
                firebaseToken = compositeDecoder.decodeStringElement(descriptor, 4);
                notificationTimestampGMT = compositeDecoder.decodeStringElement(descriptor, 5);
                gmtOffset = compositeDecoder.decodeIntElement(descriptor, 6);
                messageTitle = compositeDecoder.decodeStringElement(descriptor, 7);
                messageBody = compositeDecoder.decodeStringElement(descriptor, 8);
                acceptButtonText = compositeDecoder.decodeStringElement(descriptor, 9);
                acceptActionURL = compositeDecoder.decodeStringElement(descriptor, 10);
                cancelButtonText = compositeDecoder.decodeStringElement(descriptor, 11);
                seenMask = 4095;
            } else {
                // These nulls and zeros are placeholders: any required element left unread keeps
                // its bit clear and the constructor throws before they reach an object, while an
                // unread event_type is replaced with the default.
                eventType = null;
                cancelButtonText = null;
                acceptActionURL = null;
                acceptButtonText = null;
                messageTitle = null;
                notificationTimestampGMT = null;
                cvt = null;
                messageBody = null;
                firebaseToken = null;
                gmtOffset = 0;
                locationKey = 0;
                offerKey = 0;
                boolean reading = true;
                while (reading) {
                    int index = compositeDecoder.decodeElementIndex(descriptor);
                    switch (index) {
                        case CompositeDecoder.DECODE_DONE:
                            reading = false;
                            break;
                        case 0:
                            eventType = compositeDecoder.decodeStringElement(descriptor, 0);
                            seenMask |= 1;
                            break;
                        case 1:
                            offerKey = compositeDecoder.decodeIntElement(descriptor, 1);
                            seenMask |= 2;
                            break;
                        case 2:
                            locationKey = compositeDecoder.decodeIntElement(descriptor, 2);
                            seenMask |= 4;
                            break;
                        case 3:
                            cvt = compositeDecoder.decodeStringElement(descriptor, 3);
                            seenMask |= 8;
                            break;
                        case 4:
                            firebaseToken = compositeDecoder.decodeStringElement(descriptor, 4);
                            // From element 4 on, the bits are written in hex: 0x10 is bit 4,
                            // rising to 0x800 for element 11.
                            seenMask |= 0x10;
                            break;
                        case 5:
                            notificationTimestampGMT = compositeDecoder.decodeStringElement(descriptor, 5);
                            seenMask |= 0x20;
                            break;
                        case 6:
                            gmtOffset = compositeDecoder.decodeIntElement(descriptor, 6);
                            seenMask |= 0x40;
                            break;
                        case 7:
                            messageTitle = compositeDecoder.decodeStringElement(descriptor, 7);
                            seenMask |= 0x80;
                            break;
                        case 8:
                            messageBody = compositeDecoder.decodeStringElement(descriptor, 8);
                            seenMask |= 0x100;
                            break;
                        case 9:
                            acceptButtonText = compositeDecoder.decodeStringElement(descriptor, 9);
                            seenMask |= 0x200;
                            break;
                        case 10:
                            acceptActionURL = compositeDecoder.decodeStringElement(descriptor, 10);
                            seenMask |= 0x400;
                            break;
                        case 11:
                            cancelButtonText = compositeDecoder.decodeStringElement(descriptor, 11);
                            seenMask |= 0x800;
                            break;
                        default:
                            // Any index outside 0 to 11 that is not DECODE_DONE aborts decoding
                            // with an exception.
                            throw new UnknownFieldException(index);
                    }
                }
            }
            // Ending the structure before construction means a missing-field error is raised only
            // after the whole object's input has been read.
            compositeDecoder.endStructure(descriptor);
            return new MessageRequest(seenMask, eventType, offerKey, locationKey, cvt, firebaseToken,
                    notificationTimestampGMT, gmtOffset, messageTitle, messageBody, acceptButtonText, acceptActionURL,
                    cancelButtonText, null);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(Encoder encoder, MessageRequest value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(descriptor);
            // write$Self performs the element writes, including the choice to skip a default event
            // type; this method only opens and closes the structure.
            MessageRequest.write$Self(value, output, descriptor);
            output.endStructure(descriptor);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }
    }
}
