/*
 * Represents an offer with a title, a numeric key, a nested OfferStore and an integer value, read
 * and written through kotlinx.serialization. The nested $serializer maps these fields to the
 * encoded names title, offer_key, offer_store and offer_value. It collects them with a four-bit
 * mask and passes that mask to the marker constructor, which throws when any field is missing. The
 * store element goes through OfferStore's own serializer, both when writeSelf writes it and when
 * deserialize reads it. Equality and hashing cover all four fields.
 */
package com.dalverix.typerks.models.offers;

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
public final class Offer {
    public static final Companion Companion = new Companion(null);
    /**
     * Static shortcut to Companion.serializer(), so callers can reach the serializer without
     * naming the Companion field.
     */
    public static KSerializer<Offer> serializer() { return Companion.serializer(); }
    private final String title;
    /**
     * Field names differ from the encoded names; the descriptor below uses offer_key, offer_store
     * and offer_value.
     */
    private final int offerKey;
    private final OfferStore store;
    private final int value;

    public final int getOfferKey() {
        return this.offerKey;
    }

    public final OfferStore getStore() {
        return this.store;
    }

    public final String getTitle() {
        return this.title;
    }

    public final int getValue() {
        return this.value;
    }

    @Override
    public String toString() {
        return "Offer(title=" + this.title + ", offerKey=" + this.offerKey + ", store=" + this.store + ", value=" + this.value + ")";
    }

    @Override
    public int hashCode() {
        // Folds title, offerKey, store and value with multiplier 31 in that order, adding the ints
        // directly. With title hash t, key 2, store hash s and value 5 the result is
        // ((t*31+2)*31+s)*31+5, wrapping on overflow.
        int result = this.title.hashCode();
        result = (result * 31 + this.offerKey) * 31 + this.store.hashCode();
        return result * 31 + this.value;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof Offer)) {
            return false;
        } else {
            Offer offer = (Offer)other;
            if (!Intrinsics.areEqual(this.title, offer.title)) {
                return false;
            } else if (this.offerKey != offer.offerKey) {
                return false;
            } else if (!Intrinsics.areEqual(this.store, offer.store)) {
                return false;
            } else {
                return this.value == offer.value;
            }
        }
    }

    // Used by the generated serializer; seen1 has one bit per decoded field.
    public Offer(int seen1, String title, int offerKey, OfferStore store, int value, SerializationConstructorMarker serializationConstructorMarker) {
        // Four required bits 1, 2, 4 and 8 form the mask 15; if offer_store is absent, seen1 is
        // 11, 11 & 15 is 11, and the missing-field exception is thrown.
        if (15 != (seen1 & 15)) {
            PluginExceptionsKt.throwMissingFieldException(seen1, 15, Offer.$serializer.INSTANCE.getDescriptor());
        }

        this.title = title;
        this.offerKey = offerKey;
        this.store = store;
        this.value = value;
    }

    public static final void writeSelf(Offer self, CompositeEncoder output, SerialDescriptor serialDesc) {
        Intrinsics.checkNotNullParameter(self, "self");
        Intrinsics.checkNotNullParameter(output, "output");
        Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
        output.encodeStringElement(serialDesc, 0, self.title);
        output.encodeIntElement(serialDesc, 1, self.offerKey);
        // The nested store is encoded as its own structure by OfferStore's serializer at index 2.
        output.encodeSerializableElement(serialDesc, 2, OfferStore.$serializer.INSTANCE, self.store);
        output.encodeIntElement(serialDesc, 3, self.value);
    }

    public static final class $serializer implements GeneratedSerializer<Offer> {
        public static final Offer.$serializer INSTANCE;
        public static final SerialDescriptor descriptor;

        @Override
        public Offer deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = this.getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor);
            String title = null;
            // Null and zero are placeholders; the constructor's mask check rejects the result if
            // any of them was not decoded.
            OfferStore store = null;
            int value = 0;
            int offerKey = 0;
            int seen = 0;
            if (input.decodeSequentially()) {
                title = input.decodeStringElement(descriptor, 0);
                offerKey = input.decodeIntElement(descriptor, 1);
                // Sequential input reads the store with no previous value, then marks all four
                // bits at once as 15.
                store = input.decodeSerializableElement(descriptor, 2, OfferStore.$serializer.INSTANCE, null);
                value = input.decodeIntElement(descriptor, 3);
                seen = 15;
            } else {
                boolean reading = true;

                while (reading) {
                    int index = input.decodeElementIndex(descriptor);
                    switch(index) {
                        case CompositeDecoder.DECODE_DONE:
                            reading = false;
                            break;
                        case 0:
                            title = input.decodeStringElement(descriptor, 0);
                            seen |= 1;
                            break;
                        case 1:
                            offerKey = input.decodeIntElement(descriptor, 1);
                            seen |= 2;
                            break;
                        case 2:
                            // The current store is passed as the previous value, so a repeated
                            // offer_store element is decoded with the earlier one handed to
                            // OfferStore's serializer.
                            store = input.decodeSerializableElement(descriptor, 2, OfferStore.$serializer.INSTANCE, store);
                            seen |= 4;
                            break;
                        case 3:
                            value = input.decodeIntElement(descriptor, 3);
                            seen |= 8;
                            break;
                        // Indices beyond 3 fail the decode.
                        default:
                            throw new UnknownFieldException(index);
                    }
                }
            }

            input.endStructure(descriptor);
            return new Offer(seen, title, offerKey, store, value, null);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(Encoder encoder, Offer value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor descriptor = this.getDescriptor();
            CompositeEncoder output = encoder.beginStructure(descriptor);
            Offer.writeSelf(value, output, descriptor);
            output.endStructure(descriptor);
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // Element serializers in index order, with OfferStore's serializer in the store slot.
            return new KSerializer[]{StringSerializer.INSTANCE, IntSerializer.INSTANCE, OfferStore.$serializer.INSTANCE, IntSerializer.INSTANCE};
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        private $serializer() {
        }

        static {
            Offer.$serializer serializer = new Offer.$serializer();
            INSTANCE = serializer;
            // Four required elements; the encoded keys carry offer_ prefixes that differ from the
            // Java field names, and renaming an element here changes the encoded form.
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.dalverix.typerks.models.offers.Offer", serializer, 4);
            serialDescriptor.addElement("title", false);
            serialDescriptor.addElement("offer_key", false);
            serialDescriptor.addElement("offer_store", false);
            serialDescriptor.addElement("offer_value", false);
            descriptor = serialDescriptor;
        }
    }

    public static final class Companion {
        /**
         * Returns the shared serializer singleton.
         */
        public final KSerializer<Offer> serializer() {
            return Offer.$serializer.INSTANCE;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
