/*
 * Reads configuration values stored per ObjectPropertiesKey, either as a single string or split
 * into a list. It also checks whether a key has a stored entry and lists entries per customer id.
 * Each method validates its argument with Guava Preconditions before touching the repository.
 */
package kd.ebg.note.common.framework.services;

import com.google.common.base.Preconditions;
import com.google.common.base.Splitter;

import java.util.List;
import java.util.Optional;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.common.model.ObjectProperties;
import kd.ebg.note.common.model.ObjectPropertiesKey;
import kd.ebg.note.common.model.repository.ObjectPropertiesRepository;
import kd.ebg.note.common.utils.StrUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ObjectPropertyService {

    private static Logger logger = LoggerFactory.getLogger(ObjectPropertyService.class);

    private static final String SEPARATOR = ";";
    @Autowired
    private ObjectPropertiesRepository objectPropertiesRepository;

    /**
     * Returns null both when no record exists and when the record's value is null. A null key
     * throws NullPointerException with the localized message.
     */
    public String getPropertyValue(ObjectPropertiesKey key) {
        Preconditions.checkNotNull(key, ResManager.loadKDString("待查询主键不能为null", "ObjectPropertyService_0", "ebg-note-common", new Object[0]));
        ObjectProperties objectProperties = objectPropertiesRepository.findById(key);
        return Optional.ofNullable(objectProperties)
                .map(ObjectProperties::getAttrValue)
                .orElse(null);
    }

    /**
     * Splits on ";" with empty parts kept and no trimming, so "a;;b" gives [a, , b] and "a;b"
     * gives [a, b]. A missing record or a null value yields null, not an empty list.
     */
    public List<String> getPropertyValues(ObjectPropertiesKey key) {
        Preconditions.checkNotNull(key, ResManager.loadKDString("待查询主键不能为null", "ObjectPropertyService_0", "ebg-note-common", new Object[0]));
        ObjectProperties objectProperties = objectPropertiesRepository.findById(key);
        return Optional.ofNullable(objectProperties)
                .map(ObjectProperties::getAttrValue)
                .map(value -> Splitter.on(SEPARATOR).splitToList(value))
                .orElse(null);
    }

    public boolean isConfigUsed(ObjectPropertiesKey key) {
        Preconditions.checkNotNull(key, ResManager.loadKDString("待查询记录主键不能为null", "ObjectPropertyService_1", "ebg-note-common", new Object[0]));
        return objectPropertiesRepository.existsById(key);
    }

    public List<ObjectProperties> selectByCustomID(String customID) {
        // checkArgument throws IllegalArgumentException with the localized message when
        // StrUtil.isNotBlank rejects the id.
        Preconditions.checkArgument(StrUtil.isNotBlank(customID), ResManager.loadKDString("待查询的客户号不能为空", "ObjectPropertyService_2", "ebg-note-common", new Object[0]));
        return objectPropertiesRepository.findByCustomID(customID);
    }
}
