/*
 * Wraps one page of offers: an OffersInfo with paging numbers and a list of Offer values, stored
 * under the keys info and offers, both required. Serialization nests, with write handing info to
 * OffersInfo's serializer and the list to an ArrayListSerializer built around Offer's serializer.
 * deserialize reads the same two elements back and passes them to a constructor that checks a
 * bitmask. The class also exposes a static serializer() that forwards to its Companion, so callers
 * can reach the serializer either way.
 */
package com.dalverix.typerks.models.offers;

import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;

import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Serializable
public final class OffersResponse {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    /**
     * A static shortcut that returns the same singleton as Companion.serializer().
     */
    public static KSerializer<OffersResponse> serializer() { return Companion.serializer(); }
    private final OffersInfo info;
    private final List<Offer> offers;

    /**
     * Receives the decoder's mask. If offers is absent the mask is 1 and the constructor throws;
     * an empty offers array in the input is accepted and yields an empty list.
     */
    public OffersResponse(int seenFields, OffersInfo info, List<Offer> list, SerializationConstructorMarker marker) {
        // Each bit marks a property read from the input; both are required
        if (3 != (seenFields & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seenFields, 3, $serializer.INSTANCE.getDescriptor());
        }
        this.info = info;
        this.offers = list;
    }

    public static final void write(OffersResponse self, CompositeEncoder output, SerialDescriptor serialDesc) {
        Intrinsics.checkNotNullParameter(self, "self");
        Intrinsics.checkNotNullParameter(output, "output");
        Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
        output.encodeSerializableElement(serialDesc, 0, OffersInfo.$serializer.INSTANCE, self.info);
        // A fresh ArrayListSerializer wraps Offer's serializer on each call, and every list
        // element is written through Offer's serializer in list order.
        output.encodeSerializableElement(serialDesc, 1, new ArrayListSerializer<>(Offer.$serializer.INSTANCE), self.offers);
    }

    public final OffersInfo getInfo() {
        return this.info;
    }

    public final List<Offer> getOffers() {
        return this.offers;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OffersResponse)) {
            return false;
        }
        OffersResponse offersResponse = (OffersResponse) obj;
        if (!Intrinsics.areEqual(this.info, offersResponse.info)) {
            return false;
        }
        // List equality compares element by element in order, so the same offers in a different
        // order are not equal.
        if (!Intrinsics.areEqual(this.offers, offersResponse.offers)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Adds info's hash scaled by 31 to the list's hash; the list's hash depends on every
        // element and their order, which keeps it consistent with equals.
        return (this.info.hashCode() * 31) + this.offers.hashCode();
    }

    @Override
    public String toString() {
        // Prints info and the list through their own toString, for example
        // OffersResponse(info=OffersInfo(currentPage=1, totalPages=3), offers=[...]).
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("OffersResponse(");
        stringBuffer.append("info=" + this.info + ", ");
        stringBuffer.append("offers=" + this.offers);
        stringBuffer.append(")");
        String text = stringBuffer.toString();
        return text;
    }

    public static final class $serializer implements GeneratedSerializer<OffersResponse> {
        public static final $serializer INSTANCE = new $serializer();
        public static final SerialDescriptor descriptor;

        static {
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.dalverix.typerks.models.offers.OffersResponse", INSTANCE, 2);
            // The false flags make both keys required, and this order fixes info as index 0 and
            // offers as index 1.
            serialDescriptor.addElement("info", false);
            serialDescriptor.addElement("offers", false);
            descriptor = serialDescriptor;
        }

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // Reports the list element as an ArrayListSerializer of Offer, matching what write and
            // deserialize use.
            return new KSerializer[]{OffersInfo.$serializer.INSTANCE, new ArrayListSerializer<>(Offer.$serializer.INSTANCE)};
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        @Override
        public OffersResponse deserialize(Decoder decoder) {
            // The list is held as Object and is cast to List<Offer> only when the object is built.
            Object offers;
            OffersInfo info;
            int seenFields;
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeDecoder composite = decoder.beginStructure(serialDescriptor);
            // Sequential decoding reads every element in declaration order
            if (composite.decodeSequentially()) {
                info = composite.decodeSerializableElement(serialDescriptor, 0, OffersInfo.$serializer.INSTANCE, null);
                // Passing null as the previous value means the list is decoded from scratch.
                offers = composite.decodeSerializableElement(serialDescriptor, 1, new ArrayListSerializer<>(Offer.$serializer.INSTANCE), (Object) null);
                seenFields = 3;
            } else {
                boolean reading = true;
                OffersInfo readInfo = null;
                Object readOffers = null;
                int readFields = 0;
                while (reading) {
                    int index = composite.decodeElementIndex(serialDescriptor);
                    if (index != CompositeDecoder.DECODE_DONE) {
                        if (index == 0) {
                            // The earlier value is passed back for a repeated info key, so a
                            // second entry is decoded with the first as its previous value.
                            readInfo = composite.decodeSerializableElement(serialDescriptor, 0, OffersInfo.$serializer.INSTANCE, readInfo);
                            readFields |= 1;
                        } else if (index == 1) {
                            // A repeated offers key works the same way: the list read so far is
                            // handed back as the previous value.
                            readOffers = composite.decodeSerializableElement(serialDescriptor, 1, new ArrayListSerializer<>(Offer.$serializer.INSTANCE), readOffers);
                            readFields |= 2;
                        } else {
                            // Any index the descriptor does not define stops decoding with an
                            // error.
                            throw new UnknownFieldException(index);
                        }
                    } else {
                        reading = false;
                    }
                }
                offers = readOffers;
                info = readInfo;
                seenFields = readFields;
            }
            composite.endStructure(serialDescriptor);
            // The mask check in the constructor runs here, after the structure has already been
            // closed.
            return new OffersResponse(seenFields, info, (List<Offer>) offers, null);
        }

        @Override
        public void serialize(Encoder encoder, OffersResponse offersResponse) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(offersResponse, "value");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeEncoder composite = encoder.beginStructure(serialDescriptor);
            // write runs between beginStructure and endStructure, so the nested structures for
            // info and the list sit inside this object.
            OffersResponse.write(offersResponse, composite, serialDescriptor);
            composite.endStructure(serialDescriptor);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Returns the shared serializer singleton.
         */
        public final KSerializer<OffersResponse> serializer() {
            return $serializer.INSTANCE;
        }

        /**
         * The marker argument is ignored; this constructor exists so the static field can create
         * the Companion.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
