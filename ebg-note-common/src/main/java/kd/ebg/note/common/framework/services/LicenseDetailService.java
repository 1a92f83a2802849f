/*
 * Service over LicenseDetailRepository for the licence occupancy. It checks whether a module's
 * licence is already held, stores a new holding, and lists the holdings of a module. LicenseCache
 * counts that list to deduct one licence for each holding.
 */
package kd.ebg.note.common.framework.services;

import java.util.List;

import kd.ebg.note.common.model.LicenseDetail;
import kd.ebg.note.common.model.repository.LicenseDetailRepository;
import kd.ebg.note.common.utils.SpringContextUtil;

import org.springframework.stereotype.Service;

/**
 * The stored licence occupancy: which customer holds a module's licence for which bank version.
 */
@Service
public class LicenseDetailService {

    private final LicenseDetailRepository licenseDetailRepository;

    /**
     * Spring injects the repository through the constructor, and getInstance returns that same
     * bean.
     */
    public LicenseDetailService(LicenseDetailRepository licenseDetailRepository) {
        this.licenseDetailRepository = licenseDetailRepository;
    }

    public static LicenseDetailService getInstance() {
        return SpringContextUtil.getBean(LicenseDetailService.class);
    }

    /**
     * True when a holding with all three values is already stored.
     */
    public boolean isModuleExist(String moduleCode, String bankVersionID, String customId) {
        return licenseDetailRepository.exists(moduleCode, bankVersionID, customId);
    }

    /**
     * Stores a new occupancy; the caller checks isModuleExist first.
     */
    public void saveLicenseInfo(LicenseDetail licenseDetail) {
        licenseDetailRepository.save(licenseDetail);
    }

    public List<LicenseDetail> selectByModuleCode(String moduleCode) {
        return licenseDetailRepository.findByModuleCode(moduleCode);
    }
}
